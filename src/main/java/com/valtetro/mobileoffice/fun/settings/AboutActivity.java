/*
 * Shows a version-history screen of sixteen tappable rows. Tapping a row opens DetailsActivity
 * with a fixed Chinese note for that row, passed as the "string" extra. onCreate inflates the
 * layout, finds the navigation bar and configures it through initTitleBar, then init wires every
 * row to the shared onClick. onClick maps the tapped view id to its text and hands that text to
 * toDetailsActivity, which builds and starts the Intent.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

/**
 * @desc 关于
 */
public class AboutActivity extends DefaultStatusAcitvity implements View.OnClickListener{
    /**
     * One field per row of activity_about. All sixteen are assigned in init and are used only to
     * attach this activity as their click listener.
     */
    private RelativeLayout relayout_version;
    private RelativeLayout relayout_version1;
    private RelativeLayout relayout_version2;
    private RelativeLayout relayout_version3;
    private RelativeLayout relayout_version4;
    private RelativeLayout relayout_version5;
    private RelativeLayout relayout_version6;
    private RelativeLayout relayout_version7;
    private RelativeLayout relayout_version8;
    private RelativeLayout relayout_version9;
    private RelativeLayout relayout_version10;
    private RelativeLayout relayout_version11;
    private RelativeLayout relayout_version12;
    private RelativeLayout relayout_version13;
    private RelativeLayout relayout_version14;
    private RelativeLayout relayout_version15;
    /**
     * Navigation bar at the top of the screen; it must be assigned before initTitleBar runs,
     * because that method configures it.
     */
    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, otherwise each lookup below
        // returns null.
        setContentView(R.layout.activity_about);
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        init();
    }


    private void init() {
        // Every one of these ids must exist in activity_about: the calls below invoke
        // setOnClickListener on each result with no null check, so a missing row throws a
        // NullPointerException when the screen opens.
        relayout_version = (RelativeLayout) findViewById(R.id.relayout_version);
        relayout_version1 = (RelativeLayout) findViewById(R.id.relayout_version1);
        relayout_version2 = (RelativeLayout) findViewById(R.id.relayout_version2);
        relayout_version3 = (RelativeLayout) findViewById(R.id.relayout_version3);
        relayout_version4 = (RelativeLayout) findViewById(R.id.relayout_version4);
        relayout_version5 = (RelativeLayout) findViewById(R.id.relayout_version5);
        relayout_version6 = (RelativeLayout) findViewById(R.id.relayout_version6);
        relayout_version7 = (RelativeLayout) findViewById(R.id.relayout_version7);
        relayout_version8 = (RelativeLayout) findViewById(R.id.relayout_version8);
        relayout_version9 = (RelativeLayout) findViewById(R.id.relayout_version9);
        relayout_version10 = (RelativeLayout) findViewById(R.id.relayout_version10);
        relayout_version11 = (RelativeLayout) findViewById(R.id.relayout_version11);
        relayout_version12 = (RelativeLayout) findViewById(R.id.relayout_version12);
        relayout_version13 = (RelativeLayout) findViewById(R.id.relayout_version13);
        relayout_version14 = (RelativeLayout) findViewById(R.id.relayout_version14);
        relayout_version15 = (RelativeLayout) findViewById(R.id.relayout_version15);
        // All rows share this activity as their listener, so onClick tells them apart by view id.
        relayout_version.setOnClickListener(this);
        relayout_version1.setOnClickListener(this);
        relayout_version2.setOnClickListener(this);
        relayout_version3.setOnClickListener(this);
        relayout_version4.setOnClickListener(this);
        relayout_version5.setOnClickListener(this);
        relayout_version6.setOnClickListener(this);
        relayout_version7.setOnClickListener(this);
        relayout_version8.setOnClickListener(this);
        relayout_version9.setOnClickListener(this);
        relayout_version10.setOnClickListener(this);
        relayout_version11.setOnClickListener(this);
        relayout_version12.setOnClickListener(this);
        relayout_version13.setOnClickListener(this);
        relayout_version14.setOnClickListener(this);
        relayout_version15.setOnClickListener(this);

    }

    private void initTitleBar() {
        // The back icon only finishes this activity, which returns to whichever screen started it.
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        // Hides the right-hand slot, so the bar shows just the back icon and the title.
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "关于");
    }


    @Override
    public void onClick(View v) {
        // Switching on R.id values compiles only while they are constant ints, as they are in an
        // application module. Case order has no effect, so relayout_version15 coming first changes
        // nothing. Any id other than the sixteen rows falls to default and does nothing.
        switch (v.getId()) {
            case R.id.relayout_version15:
                toDetailsActivity("增加日历关联工作日程功能，增加问卷调查模块，增加工作流新建流程，增加会议签到功能，增加商务报表联动功能");
                break;
            case R.id.relayout_version:
                // The embedded newline puts each dated entry on its own line in the details
                // TextView.
                toDetailsActivity("2017/12/15 商务售后台次产值功能上线\n" +
                        "2017/12/25 APP后台CALL车功能上线");
                break;
            case R.id.relayout_version1:
                toDetailsActivity("强制升级，培训扫码签到功能上线，商务报表增加按开票时间查库存功能");
                break;
            case R.id.relayout_version2:
                toDetailsActivity("版本升级提醒优化，商务报表增加年累计");
                break;
            case R.id.relayout_version3:
                toDetailsActivity("2017/9/20 公司要闻返回按钮优化\n" +
                        "2017/9/25 APP后台适应商务领域大区调整及同环比算法调整");
                break;
            case R.id.relayout_version4:
                toDetailsActivity("2017/7/31 公司要闻增加员工谏言，商务报表库存系数算法调整，1.2.5苹果手机公司要闻BUG优化，交付推送功能上线\n" +
                        "2017/8/31 APP后台新增订单规则调整");
                break;
            case R.id.relayout_version5:
                toDetailsActivity("电话簿/公司要闻功能上线");
                break;
            case R.id.relayout_version6:
                toDetailsActivity("示例品牌LOGO更新，商务报表增加水印，名次解释优化，销售日报推送功能上线");
                break;
            case R.id.relayout_version7:
                toDetailsActivity("增加短信功能，并增加通过短信自助找回密码功能");
                break;
            case R.id.relayout_version8:
                toDetailsActivity("配合AD域强密码变更，APP遵循强密码规则");
                break;
            case R.id.relayout_version9:
                toDetailsActivity("用户行为日志优化");
                break;
            case R.id.relayout_version10:
                toDetailsActivity("人事领域员工自助/文档查询/日历上线");
                break;
            case R.id.relayout_version11:
                toDetailsActivity("工作流审批功能上线");
                break;
            case R.id.relayout_version12:
                toDetailsActivity("商务功能优化");
                break;
            case R.id.relayout_version13:
                toDetailsActivity("商务销售报表功能正式上线");
                break;
            case R.id.relayout_version14:
                toDetailsActivity("商务销售报表功能预上线");
                break;
            default:
                break;
        }

    }

    /**
     * 简单页面 进行动态设置文字
     *
     * @param sring
     */
    private void toDetailsActivity(String sring) {
        // The extra key "string" must match the key DetailsActivity reads with getStringExtra;
        // under a different key the details screen receives null.
        Intent intent = new Intent(AboutActivity.this, DetailsActivity.class);
        intent.putExtra("string", sring);
        startActivity(intent);
    }


}
