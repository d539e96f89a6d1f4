/*
 * A slimmer avatar-with-pendant view that inflates a layout holding an avatar and a pendant
 * overlay and loads both through AppInitializer.imageLoader; setAdminMargin can also add a scaled
 * bottom margin to the avatar.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quanevan.service.mall.model.HeadPendant;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;
import solid.ren.skinlibrary.b.g;

public class HomeDisguiseImageView extends AutoConstraintLayout
{
    private CircleImageView sourceIv;
    private ColorFiltImageView disguiseIv;
    
    public HomeDisguiseImageView(Context context)
    {
        this(context, null);
    }
    
    public HomeDisguiseImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public HomeDisguiseImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_layout_disguise_head, this);
        sourceIv = findViewById(R.id.source_iv);
        disguiseIv = findViewById(R.id.disguise_iv);
    }
    /**
     * Sets the avatar's bottom margin to the value screenAdapter.scale returns for 16; the
     * avatar's layout params must be AutoFrameLayout.LayoutParams, or the cast fails.
     */
    public void setAdminMargin(){
        AutoFrameLayout.LayoutParams layoutParams= (AutoFrameLayout.LayoutParams) sourceIv.getLayoutParams();
        int margin=AppInitializer.appRuntime.screenAdapter.scale(16);
        layoutParams.bottomMargin=margin;
        sourceIv.setLayoutParams(layoutParams);
    }
    
    // 设置用户默认头像的头饰
    public void setDefaultAvatarDisguise(String url)
    {
        // Puts the fixed default portrait on the avatar; a null or empty URL leaves the pendant
        // view unchanged.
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
     * Ignores a null pendant, an expired one (isOverDued) or one without a URL, and leaves the
     * pendant already shown in place.
     */
    public void setDisguise(HeadPendant headPendant)
    {
        if (headPendant != null && !headPendant.isOverDued() && !TextUtils.isEmpty(headPendant.url))
        {
            setDisguiseUrl(headPendant.url);
        }
    }
    
    /**
     * An empty URL hides the pendant view; a non-empty one shows the view and loads the pendant
     * into it.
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
     * showBgImage is not used here, so both overloads only load the avatar from url.
     */
    public void setSourceUrl(String url, boolean showBgImage)
    {
        AppInitializer.imageLoader.loadAvatar(url, sourceIv);
    }
    
    public void setSourceUrl(String url)
    {
        setSourceUrl(url, false);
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
     * Only the avatar receives the listener, so taps elsewhere in the layout are not delivered; a
     * call made before sourceIv is found is dropped.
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
