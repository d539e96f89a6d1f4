/*
 * Composes a user avatar with a pendant overlay, an optional background view and an optional level
 * label, all inflated from one layout. Avatars and pendants load through
 * AppInitializer.imageLoader. The setters act on separate subviews, so the avatar, the pendant and
 * the label can be set independently and in any order.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanevan.service.mall.model.HeadPendant;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.g;

public class DisguiseImageView extends AutoConstraintLayout
{
    private CircleImageView sourceIv;
    private ColorFiltImageView disguiseIv;
    private CircleImageView backgroundIv;
    private TextView levelTestIv;
    
    public DisguiseImageView(Context context)
    {
        this(context, null);
    }
    
    public DisguiseImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public DisguiseImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_disguise_head, this);
        backgroundIv = findViewById(R.id.background_iv);
        sourceIv = findViewById(R.id.source_iv);
        disguiseIv = findViewById(R.id.disguise_iv);
        levelTestIv = findViewById(R.id.level_test_iv);
    }
    
    // 设置用户默认头像的头饰
    public void setDefaultAvatarDisguise(String url)
    {
        // Puts the fixed default portrait on the avatar view; an empty URL leaves the pendant view
        // as it was, while setDisguiseUrl would hide it.
        g.a(sourceIv, R.drawable.pendant_head_portrait);
        if (!TextUtils.isEmpty(url))
        {
            AppInitializer.imageLoader.loadPendant(url, disguiseIv);
        }
    }
    
    public void setUserDisguiseUrls(String sourceUrl, String disguiseUrl)
    {
        setSourceUrl(sourceUrl);
        setDisguiseUrl(disguiseUrl);
    }
    
    /**
     * A null pendant, an expired one (isOverDued) or one without a URL is ignored, and the pendant
     * already shown stays in place.
     */
    public void setDisguise(HeadPendant headPendant)
    {
        if (headPendant != null && !headPendant.isOverDued() && !TextUtils.isEmpty(headPendant.url))
        {
            setDisguiseUrl(headPendant.url);
        }
    }
    
    /**
     * A null or empty URL hides the pendant view; otherwise the view is made visible before the
     * load starts.
     */
    private void setDisguiseUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            disguiseIv.setVisibility(VISIBLE);
            AppInitializer.imageLoader.loadPendant(url, disguiseIv);
        }
        else
        {
            disguiseIv.setVisibility(GONE);
        }
    }
    
    /**
     * showBgImage only toggles the background view; the avatar is loaded from url in either case.
     */
    public void setSourceUrl(String url, boolean showBgImage)
    {
        backgroundIv.setVisibility(showBgImage ? VISIBLE : GONE);
        AppInitializer.imageLoader.loadAvatar(url, sourceIv);
    }
    
    public void setSourceUrl(String url)
    {
        setSourceUrl(url, false);
    }
    
    public void setLevelIv(String levelCn, boolean flag)
    {
        // The label shows only when flag is true and IntentExtras.hasContent accepts levelCn;
        // otherwise it is hidden and keeps its old text.
        if(IntentExtras.hasContent(levelCn)&&flag){
            levelTestIv.setText(levelCn);
            levelTestIv.setVisibility(VISIBLE);
        }else {
            levelTestIv.setVisibility(GONE);
        }
    }
    
    public CircleImageView getSourceIv()
    {
        return sourceIv;
    }
    
    public ColorFiltImageView getDisguiseIv()
    {
        return disguiseIv;
    }
    
    /**
     * Clicks go only to the avatar view, not to the whole layout; a call made before the
     * constructor finds sourceIv is dropped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        if (sourceIv != null)
        {
            sourceIv.setOnClickListener(l);
        }
    }
}
