/*
 * Shows three language choices, each with a check icon, and shows at most one check at a time. The
 * stored choice lives in shared preferences under "switch_language" as 1, 2 or 3, defaulting to 1.
 * init reads it to show the initial check. Each tap then goes through toggleCheckState, which
 * moves the check and, when the choice differs from the stored one, records action C0008E and
 * calls switchLanguage with the new number.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

public class LanguageSwitchActivity extends DefaultStatusAcitvity implements View.OnClickListener {
    public String TAG = LanguageSwitchActivity.class.getSimpleName();
    private NavigationBar phone_tab_navbar;
    private TextView tvSimplifiedChinese;
    private TextView tvFrance;
    private TextView tvEnglish;
    private ImageView ivSimplifiedChineseChecked;
    private ImageView ivFranceChecked;
    private ImageView ivEnglishChecked;

    /**
     * These values match the literals 1, 2 and 3 that toggleCheckState compares with the stored
     * preference and passes to switchLanguage, so both must stay in step.
     */
    private static final int CHECKED_SIMPLIFIED_CHINESE = 1;
    private static final int CHECKED_FRANCE = 2;
    private static final int CHECKED_ENGLISH = 3;
    /**
     * Check icon currently shown; toggleCheckState hides it before showing the new one. It stays
     * null until the first valid selection.
     */
    private View lastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_language_switch);
        init();
    }
    @Override
    public void onBackPressed() {
         super.onBackPressed();
         recordUserAction(CommonString.USER_ID, "C0008E");
    }
    /**
     * 初始化
     */
    private void init(){
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        ivSimplifiedChineseChecked = (ImageView) findViewById(R.id.iv_simple_chinese_checked);
        ivFranceChecked = (ImageView) findViewById(R.id.iv_france_checked);
        ivEnglishChecked = (ImageView) findViewById(R.id.iv_english_checked);
        tvSimplifiedChinese = (TextView) findViewById(R.id.tv_simple_chinese);
        tvSimplifiedChinese.setOnClickListener(this);
        tvFrance = (TextView) findViewById(R.id.tv_france);
        tvFrance.setOnClickListener(this);
        tvEnglish = (TextView) findViewById(R.id.tv_english);
        tvEnglish.setOnClickListener(this);
        // Unboxed when passed to toggleCheckState. A stored value outside 1 to 3 hits the default
        // branch, so no check appears and lastView stays null. Here checked equals the stored
        // language, so no switch is triggered.
        Integer checked = (Integer) SharedPreferencesUtils.getParam(this,"switch_language",1);
        toggleCheckState(checked);
    }
    /**
     * 标题栏配置
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordUserAction(CommonString.USER_ID, "C0008E");
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.language_setting));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_simple_chinese:
                toggleCheckState(CHECKED_SIMPLIFIED_CHINESE);
                break;
            case R.id.tv_france:
                toggleCheckState(CHECKED_FRANCE);
                break;
            case R.id.tv_english:
                toggleCheckState(CHECKED_ENGLISH);
                break;
            default:
                break;
        }

    }
    /**
     * 切换勾选状态
     * @param checked
     */
    private void toggleCheckState(int checked){

        // Hiding first means that tapping the already checked option makes its icon INVISIBLE, so
        // the test below passes and shows it again. Example: stored value 2, tap France: the icon
        // is hidden, then shown again, lastView is unchanged, and 2 equals currentLanguage, so
        // nothing is recorded or switched.
        if(lastView!=null){
            lastView.setVisibility(View.INVISIBLE);
        }
        int currentLanguage = (Integer) SharedPreferencesUtils.getParam(this,"switch_language",1);
        switch (checked) {
            case CHECKED_SIMPLIFIED_CHINESE:
                // Only an INVISIBLE icon is shown, so the layout must start each check icon as
                // INVISIBLE. An icon that is GONE or already VISIBLE skips this branch, and
                // lastView is not set.
                if(ivSimplifiedChineseChecked.getVisibility()== View.INVISIBLE){
                    ivSimplifiedChineseChecked.setVisibility(View.VISIBLE);
                    lastView = ivSimplifiedChineseChecked;
                    // Compares with the stored value, not with the previously checked icon, so the
                    // initial call from init never switches language.
                    if(currentLanguage!=1){
                        recordUserAction(CommonString.USER_ID, "C0008E");
                        switchLanguage(1, false);
                    }
                }
                break;
            case CHECKED_FRANCE:
                if(ivFranceChecked.getVisibility()==View.INVISIBLE){
                    ivFranceChecked.setVisibility(View.VISIBLE);
                    lastView = ivFranceChecked;
                    if(currentLanguage!=2){
                        recordUserAction(CommonString.USER_ID, "C0008E");
                        switchLanguage(2, false);
                    }
                }
                break;
            case CHECKED_ENGLISH:
                if(ivEnglishChecked.getVisibility()==View.INVISIBLE){
                    ivEnglishChecked.setVisibility(View.VISIBLE);
                    lastView = ivEnglishChecked;
                    if(currentLanguage!=3){
                        recordUserAction(CommonString.USER_ID, "C0008E");
                        switchLanguage(3, false);
                    }
                }
                break;
            default:
                break;
        }
    }
}
