/*
 * Hosts a two-tab screen (chat history and deleted media fragments) under a sliding side drawer,
 * with a language dialog and deep-scan entry points. onCreate applies the saved language, injects
 * the drawer, builds the pager and tabs, wires the drawer rows through one shared ClickListener
 * and prepares the language dialog. onResume then reloads the banner ad into the banner container.
 * Tab custom views are rebuilt on every selection change, green for the selected tab and grey for
 * the others. Drawer rows for other apps open their screens when Utils.isSubscribed is set and the
 * registration screen otherwise, and picking a language saves it and restarts the activity.
 */
package com.SelviRen.Bangladesh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.SelviRen.Bangladesh.Activity.RepicScanActivityRepic;
import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.fb.FBActivity;
import com.SelviRen.Bangladesh.fragment.WappChatHistoryFrag;
import com.SelviRen.Bangladesh.fragment.WappDeletedMediaFrag;
import com.SelviRen.Bangladesh.insta.InstaActivity;
import com.SelviRen.Bangladesh.listener.TextUpdater;
import com.SelviRen.Bangladesh.preview.NewDeepScanAlert;
import com.SelviRen.Bangladesh.subscription.Constant;
import com.SelviRen.Bangladesh.subscription.RegisterFragment;
import com.SelviRen.Bangladesh.subscription.RepicRegisterFragment;
import com.SelviRen.Bangladesh.twit.TwitActivity;
import com.SelviRen.Bangladesh.util.AdManager;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.SelviRen.Bangladesh.wb.WBActivity;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import slidingrootnav.SlidingRootNav;
import slidingrootnav.SlidingRootNavBuilder;

public class MainActivity extends AppCompatActivity implements TextUpdater, WappDeletedMediaFrag.OnFragmentInteractionListener,
        WappChatHistoryFrag.onchathistroyfunction {

    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    /**
     * Tab labels, filled in onCreate from string resources; the index matches the pager position
     * and tabIcons, so both arrays need one entry per page (two).
     */
    String[] tabs;
    TextView headerTV;
    ImageView navIV,transalate;
    LinearLayout container,nFB, nWapp, nWB, nTwi, nInsta, termsCondition, nPrivacy, nMore, nShare, contactus,nRate, nLang;
    ImageView niWapp, niWB, niFB, niTwi, niInsta, niTerms, niPrivacy, niRate, niShare, niMore, niLang, niContact;
    TextView ntWapp, ntWB, ntFB, ntTwi,ntInsta,  ntTerms, ntPrivacy,ntMore, ntShare, ntRate, ntLang, ntContact;
    private SlidingRootNav slidingRootNav;
    /**
     * Language picker, built once by langAlert and shown from the header translate icon and from
     * the drawer's language row.
     */
    Dialog dialogLang;
    int[] tabIcons = {
            R.drawable.chat_history,
            R.drawable.deleted_media,
    };

    Button navigatebutton, transitionbutton;
    LinearLayout emptychatlayout;
    SwitchCompat modeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView so that the layout and the tab labels below are inflated
        // under the saved locale; refresh relies on this to switch language.
        Utils.setLanguage(this, SharedPrefs.getLang(this));

        setContentView(R.layout.activity_main);
        headerTV = findViewById(R.id.headerTV);
        navIV = findViewById(R.id.navIV);
        transalate = findViewById(R.id.transalate);

        // The lambda reads slidingRootNav only when the icon is clicked, so assigning the field in
        // the next statement is enough.
        navIV.setOnClickListener(v -> slidingRootNav.openMenu(true));
        // withSavedState restores the drawer's open or closed state when the activity is
        // recreated, and content clicks are blocked while the menu is open.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();
        // Runs after inject because the drawer rows live in menu_left_drawer, which is in the view
        // tree only once it has been injected.
        initDrawer();
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Filled before the loop below, because getTabViewUn reads tabs[pos] for each tab.
        tabs = new String[2];
        tabs[0] = getResources().getString(R.string.chat_history);
        tabs[1] = getResources().getString(R.string.deleted_media);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // Gives every tab the grey unselected view first; setupTabIcons then redraws tab 0 green
        // as the starting selection.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(getTabViewUn(i));
        }

        transalate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogLang is created by langAlert later in onCreate, before any click can reach
                // this listener.
                dialogLang.show();
            }
        });

        setupTabIcons();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("tabs changed");
                // After moving the pager, the custom view is cleared and replaced with a freshly
                // inflated green one. Example: going from tab 0 to tab 1 calls this with position
                // 1 (green view) and onTabUnselected with position 0 (grey view).
                viewPager.setCurrentItem(tab.getPosition());
                TabLayout.Tab tab1 = tabLayout.getTabAt(tab.getPosition());
                tab1.setCustomView(null);
                tab1.setCustomView(getTabView(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabLayout.Tab tab1 = tabLayout.getTabAt(tab.getPosition());
                tab1.setCustomView(null);
                tab1.setCustomView(getTabViewUn(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setCurrentItem(0);

        langAlert();

        // Read by onResume, which runs after onCreate, so the banner has a container from the
        // first resume onward.
        container = findViewById(R.id.banner_container);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume destroys the previous banner before loading a new one into container, so
        // returning to the screen does not stack banners.
        if (AdManager.isLoadIronSourceAd) {
            AdManager.destroyIron();
            AdManager.ironBanner(MainActivity.this, container);
            IronSource.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause is forwarded only under the same flag that governs the banner load in onResume.
        if (AdManager.isLoadIronSourceAd) {
            IronSource.onPause(this);
        }
    }

    /**
     * Adds pages in order: position 0 is chat history and position 1 is deleted media. tabs,
     * tabIcons, pagechangenow and onOptionsItemSelected all index by this order.
     */
    public void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WappChatHistoryFrag(), "Chat History");
        adapter.addFragment(new WappDeletedMediaFrag(), "Deleted Media");
        viewPager.setAdapter(adapter);
    }

    /**
     * Builds a dialog from deepscanalertbox that cannot be dismissed with Back. Continue runs
     * executeDeepScan and then dismisses, while Cancel only dismisses.
     */
    private void showDeepScanAlertDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.deepscanalertbox,null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView).setCancelable(false);
        Button cancelButton = dialogView.findViewById(R.id.button_cancel);
        Button continueButton = dialogView.findViewById(R.id.button_continue);

        final AlertDialog alertDialog = dialogBuilder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeDeepScan();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void pagechangenow() {
        System.out.println("page changed");

        viewPager.setCurrentItem(1);
    }

    @Override
    public void onStartDeepScan() {
        NewDeepScanAlert deepScanAlert = new NewDeepScanAlert(this, new NewDeepScanAlert.OnContinueClickListener() {
            @Override
            public void onContinue() {
                executeDeepScan();
            }
        });
        deepScanAlert.show();
    }

    /**
     * Opens the scan screen for subscribers and the registration screen otherwise, passing the
     * current scan type under RepicConstant.SCAN_TYPE in both cases.
     */
    private void executeDeepScan() {
        System.out.println("Repic button pressed successful works!");
        Intent intent = new Intent(MainActivity.this, Utils.isSubscribed ? RepicScanActivityRepic.class : RepicRegisterFragment.class);
        intent.putExtra(RepicConstant.SCAN_TYPE, RepicConstant.CURRENT_SCAN_TYPE);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_icon) {
            // getItem returns the instance stored in the adapter's list, so the cast holds as long
            // as position 0 is the chat history fragment added in setupViewPager.
            WappChatHistoryFrag wappChatHistoryFrag = (WappChatHistoryFrag) adapter.getItem(0);
            wappChatHistoryFrag.updateText("New Text from Activity");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks tab 0 as selected at startup, with green label text and its icon, matching the
     * setCurrentItem(0) call in onCreate.
     */
    private void setupTabIcons() {
        View v1 = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        TextView tabTV = v1.findViewById(R.id.tabTV);
        tabTV.setText(tabs[0]);
        tabTV.setTextColor(getResources().getColor(R.color.green));
        ImageView tabIV = v1.findViewById(R.id.tabIV);
        tabIV.setImageResource(tabIcons[0]);
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        tab1.setCustomView(null);
        tab1.setCustomView(v1);
    }


    /**
     * Inflates a new main_tab view for pos and tints its icon and label green through setPress;
     * pos must be 0 or 1 to stay inside tabs and tabIcons.
     */
    public View getTabView(int pos) {
        View v = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        TextView tabTV = v.findViewById(R.id.tabTV);
        tabTV.setText(tabs[pos]);
        ImageView tabIV = v.findViewById(R.id.tabIV);
        tabIV.setImageResource(tabIcons[pos]);
        setPress(tabIV, tabTV, R.color.green);
        return v;
    }

    /**
     * Same as getTabView but tinted tab_bar_grey for the unselected state.
     */
    public View getTabViewUn(int pos) {
        View v = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        TextView tabTV = v.findViewById(R.id.tabTV);
        tabTV.setText(tabs[pos]);
        ImageView tabIV = v.findViewById(R.id.tabIV);
        tabIV.setImageResource(tabIcons[pos]);
        setPress(tabIV, tabTV, R.color.tab_bar_grey);
        return v;
    }

    /**
     * Looks up the drawer rows (n*), their icons (ni*) and their labels (nt*), then attaches a
     * ClickListener to each row. All rows are handled by the one switch in ClickListener.onClick.
     */
    public void initDrawer() {
        nWapp = findViewById(R.id.nWapp);
        nWB = findViewById(R.id.nWB);
        nInsta = findViewById(R.id.nInsta);
        nFB = findViewById(R.id.nFB);
        nTwi = findViewById(R.id.nTwi);
        nShare = findViewById(R.id.nShare);
        termsCondition = findViewById(R.id.termsCondition);
        nPrivacy = findViewById(R.id.nPrivacy);
        nLang = findViewById(R.id.nLang);
        contactus = findViewById(R.id.contactus);

        niWapp = findViewById(R.id.niWapp);
        niWB = findViewById(R.id.niWB);
        niInsta = findViewById(R.id.niInsta);
        niFB = findViewById(R.id.niFB);
        niTwi = findViewById(R.id.niTwi);
        niShare = findViewById(R.id.niShare);
        niTerms = findViewById(R.id.niTerms);
        niPrivacy = findViewById(R.id.niPrivacy);
        niLang = findViewById(R.id.niLang);
        niContact = findViewById(R.id.nicontactus);

        ntWapp = findViewById(R.id.ntWapp);
        ntWB = findViewById(R.id.ntWB);
        ntInsta = findViewById(R.id.ntInsta);
        ntFB = findViewById(R.id.ntFB);
        ntTwi = findViewById(R.id.ntTwi);
        ntShare = findViewById(R.id.ntShare);
        ntTerms = findViewById(R.id.ntTerms);
        ntPrivacy = findViewById(R.id.ntPrivacy);
        ntLang = findViewById(R.id.ntLang);
        ntContact = findViewById(R.id.ntcontactus);

        transitionbutton = findViewById(R.id.scanbutton);

        nWapp.setOnClickListener(new ClickListener());
        nWB.setOnClickListener(new ClickListener());
        nInsta.setOnClickListener(new ClickListener());
        nFB.setOnClickListener(new ClickListener());
        nTwi.setOnClickListener(new ClickListener());
        nShare.setOnClickListener(new ClickListener());
        nPrivacy.setOnClickListener(new ClickListener());
        termsCondition.setOnClickListener(new ClickListener());
        nLang.setOnClickListener(new ClickListener());
        contactus.setOnClickListener(new ClickListener());
    }

    /**
     * Resets every drawer icon and label to drawer_text before the tapped row is highlighted. The
     * rate and more pairs are not looked up in initDrawer, so they arrive null and setPress skips
     * them.
     */
    void setUnpress() {

        setPress(niWapp, ntWapp, R.color.drawer_text);
        setPress(niWB, ntWB, R.color.drawer_text);
        setPress(niInsta, ntInsta, R.color.drawer_text);
        setPress(niFB, ntFB, R.color.drawer_text);
        setPress(niTwi, ntTwi, R.color.drawer_text);
        setPress(niShare, ntShare, R.color.drawer_text);
        setPress(niRate, ntRate, R.color.drawer_text);
        setPress(niPrivacy, ntPrivacy, R.color.drawer_text);
        setPress(niTerms, ntTerms, R.color.drawer_text);
        setPress(niMore, ntMore, R.color.drawer_text);
        setPress(niLang, ntLang, R.color.drawer_text);
        setPress(niContact, ntContact, R.color.drawer_text);
    }

    /**
     * SRC_IN keeps the drawable's shape but paints it entirely in the given colour, and the label
     * takes the same colour. Either view may be null and is then left alone.
     */
    void setPress(ImageView iv, TextView tv, int color) {
        if (iv != null)
            iv.setColorFilter(ContextCompat.getColor(this, color),
                    PorterDuff.Mode.SRC_IN);
        if (tv != null)
            tv.setTextColor(getResources().getColor(color));
    }

    /**
     * TextUpdater callback; the activity takes no action on it.
     */
    @Override
    public void updateText(String text) {
    }

    /**
     * One switch on the clicked view's id serves every drawer row.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nWapp:
                    // App rows follow one pattern. For subscribers the row is highlighted and the
                    // menu closed, and the other app rows also start their screen through
                    // AdManager.navigate. Non-subscribers are sent to RegisterFragment and the
                    // menu stays open.
                    if (Utils.isSubscribed) {
                        setUnpress();
                        setPress(niWapp, ntWapp, R.color.drawer_press);
                        slidingRootNav.closeMenu();

                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterFragment.class));
                    }

                    break;

                case R.id.nWB:
                    if (Utils.isSubscribed) {
                        setUnpress();
                        setPress(niWB, ntWB, R.color.drawer_press);
                        AdManager.navigate(MainActivity.this,
                                new Intent(MainActivity.this, WBActivity.class),0);
                        slidingRootNav.closeMenu();
                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterFragment.class));
                    }

                    break;

                case R.id.nInsta:
                    if (Utils.isSubscribed) {
                        setUnpress();
                        setPress(niInsta, ntInsta, R.color.drawer_press);
                        AdManager.navigate(MainActivity.this,
                                new Intent(MainActivity.this, InstaActivity.class),0);
                        slidingRootNav.closeMenu();
                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterFragment.class));
                    }
                    break;
                case R.id.nFB:
                    if (Utils.isSubscribed) {
                        setUnpress();
                        setPress(niFB, ntFB, R.color.drawer_press);
                        AdManager.navigate(MainActivity.this,
                                new Intent(MainActivity.this, FBActivity.class),0);
                        slidingRootNav.closeMenu();
                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterFragment.class));
                    }
                    break;
                case R.id.nTwi:
                    if (Utils.isSubscribed) {
                        setUnpress();
                        setPress(niTwi, ntTwi, R.color.drawer_press);
                        AdManager.navigate(MainActivity.this,
                                new Intent(MainActivity.this, TwitActivity.class),0);
                        slidingRootNav.closeMenu();
                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterFragment.class));
                    }
                    break;

                case R.id.nPrivacy:
                    setUnpress();
                    setPress(niPrivacy, ntPrivacy, R.color.drawer_press);
                    slidingRootNav.closeMenu();

                    // The privacy, terms and contact rows open a web page in whichever app handles
                    // ACTION_VIEW for that address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/bd/Privacy.html")));
                    break;
                case R.id.termsCondition:
                    setUnpress();
                    setPress(niTerms, ntTerms, R.color.drawer_press);
                    slidingRootNav.closeMenu();

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/bd/Terms.php")));
                    break;

                case R.id.contactus:
                    setUnpress();
                    setPress(niContact, ntContact, R.color.drawer_press);
                    slidingRootNav.closeMenu();
                    System.out.println("Contact us");

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/bd/ContactUs.html")));
                    break;

                case R.id.nShare:
                    setUnpress();
                    setPress(niShare, ntShare, R.color.drawer_press);
                    slidingRootNav.closeMenu();
                    // Shares a text/plain message carrying a store link built from this app's
                    // package name.
                    Intent intents = new Intent(Intent.ACTION_SEND);
                    intents.setType("text/plain");
                    String body = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    intents.putExtra(Intent.EXTRA_TEXT, "Hey my friend check out this app\n " + body + " \n");
                    startActivity(intents);
                    break;
                case R.id.scanbutton:
                    System.out.println("sout check works");
                    break;
                case R.id.nLang:
                    setUnpress();
                    setPress(niLang, ntLang, R.color.drawer_press);
                    System.out.println(Constant.isDigimartActive);
                    // Only shows the dialog; the chosen language is applied by the dialog's own
                    // listeners.
                    dialogLang.show();
                    slidingRootNav.closeMenu();
                    break;
            }

        }
    }

    //---Language--------------------------//

    void langAlert() {
        // Built once. The window background is made transparent so that only the lang_lay layout's
        // own shape is visible.
        dialogLang = new Dialog(this);

        dialogLang.setContentView(R.layout.lang_lay);
        dialogLang.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_Hi = dialogLang.findViewById(R.id.txt_hi);
        TextView txt_En = dialogLang.findViewById(R.id.txt_en);

        txt_En.setOnClickListener(v -> {
            // Saves the language code, then refresh restarts the activity so that onCreate applies
            // it through Utils.setLanguage; the "hi" option below works the same way.
            SharedPrefs.setLang(this, "en");
            dialogLang.dismiss();
            refresh();
        });
        txt_Hi.setOnClickListener(v -> {
            SharedPrefs.setLang(this, "hi");
            dialogLang.dismiss();
            refresh();
        });

    }

    /**
     * finish followed by startActivity with the same intent recreates the screen, so all views are
     * rebuilt under the newly saved language.
     */
    void refresh() {
        finish();
        startActivity(getIntent());
    }

    //------------Adapter class----------//

    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so index i holds the fragment and the title
         * for page i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside the list throws; the pager asks only for positions 0 to getCount()
            // - 1.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
