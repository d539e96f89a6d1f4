/*
 * String codes for paid course-package types, plus static predicates that test a type code against
 * one or more of them. Each predicate compares with constant.equals(bookType), so a null argument
 * yields false even without an explicit check; some add a TextUtils.isEmpty guard first.
 * isAttainmentType instead checks a mutable static list that stays null until something assigns
 * it.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import java.util.List;

public class PaidBookTypeConstant {

    /**
     * NationalGeographic  国家地理世界
     * NationalGeographicExplain  国家地理世界精讲课程
     * ClownReadingHouse    阅读智能屋
     * Big_Cat_Grading    喵喵鹅阅读（读物）高级版
     * Big_Cat_Spelling    喵喵鹅阅读（读物）基础版
     */

    public static final String BigCat = "BigCat";
    public static final String NationalGeographic = "NationalGeographic";
    public static final String NationalGeographicExplain = "NationalGeographicExplain";
    public static final String ClownReadingHouse = "ClownReadingHouse";
    public static final String Big_Cat_Spelling = "Big_Cat_Spelling";
    public static final String Big_Cat_Grading = "Big_Cat_Grading";
    public static final String Hmketang_Book = "Hmketang_Book";
    public static final String Watermelon = "Watermelon";
    public static final String LoveWord = "LoveWord";
    public static final String Champion_Book = "Champion_Book";
    public static final String Educational = "Educational";
    public static final String Chefdoeuvre = "Chefdoeuvre";
    public static final String GrowHealthily = "GrowHealthily";
    public static final String Event = "Event";
    public static final String ReadWriting = "ReadWriting";
    public static final String Hulala_Book = "Hulala_Book";
    public static final String PatriarchClass = "PatriarchClass";

    /**
     * 下面新加专注力训练课程包类型
     */
    public static final String TongueTwister = "TongueTwister";
    public static final String PictureTalk = "PictureTalk";
    public static final String AncientPoetry = "AncientPoetry";
    public static final String MathTeacherClass = "MathTeacherClass";
    public static final String MathSyncClass = "MathSyncClass";
    public static final String NCE = "NCE";
    public static final String EnglishGrammar = "EnglishGrammar";

    /**
     * 下面新加初心系列课程包类型
     */
    public static final String Child_Mathematical = "Child_Mathematical";
    public static final String Child_Mentalarithmetic = "Child_Mentalarithmetic";
    public static final String Child_English = "Child_English";
    public static final String Child_Chinese = "Child_Chinese";

    //新加 国学
    public static final String AncientWords = "AncientWords";
    //人文地理
    public static final String HumanGeography = "HumanGeography";
    //英语文学
    public static final String EnTeaseLearn = "EnTeaseLearn";
    //国学
    public static final String ChTeaseLearn = "ChTeaseLearn";

    /**
     * Matches only Big_Cat_Grading and Big_Cat_Spelling; the plain BigCat code returns false.
     */
    public static boolean isBigCat(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        if (Big_Cat_Grading.equals(bookType)
                || Big_Cat_Spelling.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * True only for the exact NationalGeographic code; NationalGeographicExplain does not match.
     */
    public static boolean isNGbook(String bookType) {
        //爱阅吧（国家地理）
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        if (NationalGeographic.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * No emptiness guard here: a null or empty code simply fails the equals test.
     */
    public static boolean isAiReadTogether(String bookType){
        //智能屋阅读
        if(ClownReadingHouse.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * 类NG
     *
     */
    public static boolean likeNGBook(String bookType){
        // Groups the NationalGeographic code, both Big_Cat_ variants and ClownReadingHouse;
        // NationalGeographicExplain and BigCat are not in the set.
        if (NationalGeographic.equals(bookType)
                || Big_Cat_Grading.equals(bookType)
                || Big_Cat_Spelling.equals(bookType)
                || ClownReadingHouse.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * Exact match on Hmketang_Book; the guard only short-circuits empty input.
     */
    public static boolean isHmKeTang(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        if (Hmketang_Book.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * Same shape as isHmKeTang: an empty guard, then an exact match on Watermelon.
     */
    public static boolean isWatermelon(String bookType) {
        //得到西瓜鹅阅读
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        if (Watermelon.equals(bookType)){
            return true;
        }
        return false;
    }

    public static boolean isLoveWithWordbook(String bookType) {
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        if (LoveWord.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * True for any of the seven codes declared under the attention-training comment, from
     * TongueTwister through EnglishGrammar.
     */
    public static boolean isAmuseLearn(String bookType){
        if (TextUtils.isEmpty(bookType)) {
            return false;
        }
        // Seven equals checks joined by ||, so adding a code to this family means adding another
        // clause here.
        if (TongueTwister.equals(bookType)
                ||PictureTalk.equals(bookType)
                ||AncientPoetry.equals(bookType)
                ||MathTeacherClass.equals(bookType)
                ||MathSyncClass.equals(bookType)
                ||NCE.equals(bookType)
                ||EnglishGrammar.equals(bookType)){
            return true;
        }
        return false;
    }

    /**
     * Public, static and never assigned in this class, so it is shared by every caller and stays
     * null until something sets it.
     */
    public static List<String> attainmentBookType;

    public static boolean isAttainmentType(String bookType){
        if (attainmentBookType==null||TextUtils.isEmpty(bookType)){
            return false;
        }
        // contains relies on equals, so matching is exact and case-sensitive; the null check above
        // prevents a NullPointerException before the list is set.
        return attainmentBookType.contains(bookType);
    }
}
