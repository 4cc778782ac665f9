package com.tortenex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.coupon.CouponListActivity;
import com.tortenex.fragment.ActivitiesFragment;
import com.tortenex.fragment.FeedbackFragment;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.gift.GiftDetailFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.tortenex.motifypw.MotifyPwActivity;
import com.tortenex.net.HttpHelp;
import com.tortenex.recharge.RechargeActivity;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.PlatformMoneyModel;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.userinfolibrary.view.record.GiftRecordActivity;
import com.tortenex.userinfolibrary.view.user.UserActivity;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.view.PagerSlidingTabStrip;
import com.tortenex.view.SlideSwitch;

import java.util.Arrays;
import java.util.List;

/**
 * Home screen with three swipeable tabs (gifts, activities, support) and a side drawer holding the
 * user header and menu. The activity itself handles drawer menu clicks.
 */
public class HomeActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private View homeDrawer;

    private ImageView avatarImageView;
    private TextView usernameTextView;
    private TextView platformMoneyTextView;
    private ListView menuListView;
    private View menu;

    PagerSlidingTabStrip pageSlidingTab;

    public static final int PAGE_GIFTS = 0;
    public static final int PAGE_ACTIVITIES = 1;
    public static final int PAGE_FEEDBACK = 2;
    public static final int PAGE_USERCENTER = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvents();
        // Must follow initView: the reply is written into platformMoneyTextView, which initView
        // assigns.
        requestPlatformMoney();
        // Runs after initView because it needs the pager adapter and the drawer views in place. A
        // PAGE_USERCENTER request opens the drawer instead of selecting a tab.
        openAppointedPage();
    }

    private void initView() {
        setContentView(ResourceUtils.getLayoutId(this, "qxz_activity_home"));

        viewPager = (ViewPager) findViewById(ResourceUtils.getId(this, "qxz_home_viewpager"));
        pageSlidingTab = (PagerSlidingTabStrip) findViewById(ResourceUtils.getId(this, "qxz_home_tabs"));

        menu = findViewById(ResourceUtils.getId(this, "qxz_menu"));
        menu.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager()));
        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates one.
        viewPager.setOffscreenPageLimit(3);
        pageSlidingTab.setViewPager(viewPager);

        homeDrawer = findViewById(ResourceUtils.getId(this, "qxz_drawer"));
        ViewGroup.LayoutParams layoutParams = homeDrawer.getLayoutParams();
        // The drawer is three quarters of the screen width. Dividing first drops the remainder,
        // e.g. 1081 / 4 * 3 = 270 * 3 = 810.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 4 * 3;
        homeDrawer.setLayoutParams(layoutParams);

        drawerLayout = (DrawerLayout) findViewById(ResourceUtils.getId(this, "qxz_drawer_layout"));
        avatarImageView = (ImageView) findViewById(ResourceUtils.getId(this, "qxz_menu_avatar"));
        usernameTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_menu_username"));
        platformMoneyTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_menu_platform_coin"));
        menuListView = (ListView) findViewById(ResourceUtils.getId(this, "qxz_menu_listview"));
        menuListView.setAdapter(new MenuAdapter(this));
        initMenuInfo();
    }

    /**
     * Fills the drawer header from App.getUserEntity(), which must be non-null here. It runs again
     * after any started activity returns.
     */
    private void initMenuInfo() {
        UserEntity userEntity = App.getUserEntity();

        Glide.with(this)
                .load(userEntity.getAvatar())
                .signature(new StringSignature(SharePrefUtil.getInstance(this).getHeadSculptureKey()))
                .into(avatarImageView);
        usernameTextView.setText(userEntity.getUsername());
        // Shows the locally held coin value until requestPlatformMoney answers.
        platformMoneyTextView.setText(Html.fromHtml("平台币余额: <font color='#FFC107'>" + userEntity.getCoin() + "</font>"));
    }

    private void initEvents() {
        menuListView.setOnItemClickListener(this);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloseDrawer();
            }
        });
    }

    /**
     * Reads the "pageName" extra, defaulting to the gifts tab. Any unknown value leaves the pager
     * on its first page.
     */
    private void openAppointedPage() {
        int pageName = getIntent().getIntExtra("pageName", PAGE_GIFTS);
        switch (pageName) {
        case PAGE_GIFTS:
            viewPager.setCurrentItem(0);
            break;
        case PAGE_ACTIVITIES:
            viewPager.setCurrentItem(1);
            break;
        case PAGE_FEEDBACK:
            viewPager.setCurrentItem(2);
            break;
        case PAGE_USERCENTER:
            openCloseDrawer();
            break;
        default:
            break;
        }
    }

    private void openCloseDrawer() {
        if (drawerLayout.isDrawerOpen(homeDrawer)) {
            drawerLayout.closeDrawer(homeDrawer);
        } else {
            drawerLayout.openDrawer(homeDrawer);
        }
    }

    /**
     * Built during activity construction, so it is bound to the main thread and the text view is
     * only touched there. A what of 1 carries the coin string in obj; any other what shows "0".
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String platformMoney = "0";
            switch (msg.what) {
            case 1:
                platformMoney = (String) msg.obj;
                break;
            }
            platformMoneyTextView.setText(Html.fromHtml("平台币余额: <font color='#FFC107'>" + platformMoney + "</font>"));
        };
    };

    /**
     * Every path posts to the handler. A failed request, a reply that is not JSON, a null parse (as
     * Gson gives for empty input) or an error other than 1 all display 0.
     */
    private void requestPlatformMoney() {
        HttpHelp.retrieveCount(new RequestInte() {
            @Override
            public void textfail(int code, Exception e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void textLoaded(String result, int code) {
                PlatformMoneyModel model;
                try {
                    model = new Gson().fromJson(result, PlatformMoneyModel.class);
                } catch (JsonSyntaxException e) {
                    textfail(code, e);
                    return;
                }
                if (model == null) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                if (model.error == 1) {
                    PlatformMoneyModel.PlatformMoneyData data = model.data;
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    // The handler casts obj to String, so usercoin must stay a String.
                    message.obj = data.usercoin;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The page count comes from titles, so getItem must cover every index of that array. Fragments
     * are cached in fields, so repeated calls for one position return the same instance.
     */
    public static class HomeViewPagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[] { "礼包", "活动", "客服" };

        public HomeViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..2 return null.
            Fragment fragment = null;
            switch (position) {
            case 0:
                if (giftsFragment == null) {
                    giftsFragment = new GiftDetailFragment();
                }
                fragment = giftsFragment;
                break;
            case 1:
                if (activitiesFragment == null) {
                    activitiesFragment = new ActivitiesFragment();
                }
                fragment = activitiesFragment;
                break;
            case 2:
                if (feedbackFragment == null) {
                    feedbackFragment = new FeedbackFragment();
                }
                fragment = feedbackFragment;
                break;
            }
            return fragment;
        }

        ActivitiesFragment activitiesFragment;
        GiftDetailFragment giftsFragment;
        FeedbackFragment feedbackFragment;
    }

    /**
     * Drawer menu rows. menuTitles and menuIcons are parallel arrays in the same order as the
     * cases in onItemClick; row 5 is the auto-login switch.
     */
    public static class MenuAdapter extends BaseAdapter {

        private String[] menuTitles = { "个人信息", "充值平台币", "修改密码", "礼包记录", "代金券", "自动登录" };

        private List<Integer> menuIcons;

        public MenuAdapter(Context context) {
            this.context = context;
            Integer[] menuIcons = {
                    ResourceUtils.getDrawableId(context, "qxz_person_info_icon"),
                    ResourceUtils.getDrawableId(context, "qxz_money_icon"),
                    ResourceUtils.getDrawableId(context, "qxz_modify_pwd_icon"),
                    ResourceUtils.getDrawableId(context, "qxz_gift_icon"),
                    ResourceUtils.getDrawableId(context, "qxz_coupons_icon"),
                    ResourceUtils.getDrawableId(context, "qxz_settings_icon"),
            };
            this.menuIcons = Arrays.asList(menuIcons);
        }

        Context context;

        @Override
        public int getCount() {
            return menuTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return menuTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so the switch made visible on row 5 never
            // carries over to another position.
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "qxz_item_lv_menu"), parent, false);
            ImageView itemIcon = (ImageView) convertView.findViewById(ResourceUtils.getId(context, "qxz_menu_item_icon"));
            TextView itemTitle = (TextView) convertView.findViewById(ResourceUtils.getId(context, "qxz_menu_item_title"));

            itemIcon.setImageResource(menuIcons.get(position));
            itemTitle.setText(menuTitles[position]);
            if (position == 5) {
                SlideSwitch autoLoginSwitch = (SlideSwitch) convertView.findViewById(ResourceUtils.getId(context, "qxz_menu_autologin"));
                autoLoginSwitch.setVisibility(View.VISIBLE);
                // Auto-login counts as on until the user has switched it off once.
                autoLoginSwitch.setState(QxzSharedPrefUtil.getBoolean(context, "autologin", true));
                autoLoginSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        QxzSharedPrefUtil.putBoolean(context, "autologin", true);
                    }

                    @Override
                    public void close() {
                        QxzSharedPrefUtil.putBoolean(context, "autologin", false);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Positions follow menuTitles. The first three are started for result, so returning from them
     * refreshes the drawer header through onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
        case 0:
            startActivityForResult(UserActivity.getIntent(this), 1);
            openCloseDrawer();
            break;
        case 1:
            startActivityForResult(new Intent(this, RechargeActivity.class), 1);
            openCloseDrawer();
            break;
        case 2:
            startActivityForResult(new Intent(this, MotifyPwActivity.class), 1);
            openCloseDrawer();
            break;
        case 3:
            startActivity(GiftRecordActivity.getIntent(this));
            openCloseDrawer();
            break;
        case 4:
            startActivity(new Intent(this, CouponListActivity.class));
            openCloseDrawer();
            break;
        case 5:
            SlideSwitch autoLoginSwitch = (SlideSwitch) view.findViewById(ResourceUtils.getId(this, "qxz_menu_autologin"));
            // Tapping anywhere on the auto-login row flips the switch, not just tapping the switch
            // itself.
            autoLoginSwitch.setState(!autoLoginSwitch.isOpen);

            break;
        }
    }

    /**
     * Refreshes the header whatever the request or result code, picking up changes such as a new
     * avatar, and asks the server for the balance again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initMenuInfo();
        requestPlatformMoney();
    }
}
