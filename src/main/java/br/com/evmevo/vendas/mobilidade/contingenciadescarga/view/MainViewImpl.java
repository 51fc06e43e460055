/*
 * Main activity with a two-tab pager. It first makes sure four runtime permissions are granted:
 * once they all are, it saves telephony info and asks the presenter to verify the sales call;
 * otherwise it requests them and re-checks when the result arrives. It can show a one-time tooltip
 * on the second tab, kept in mTourGuideHandler until a tooltip click or a page change closes it
 * and tells the presenter. A revenda switch stores its state in the application and switches the
 * charge and discharge cards between revenda and UNB layouts.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.evmevo.persistence.view.AbstractActivity;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.R;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.MainView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.RevendaView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.adapter.MyPageAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class MainViewImpl extends AbstractActivity<MainPresenter> implements MainView, View.OnClickListener, ViewPager.OnPageChangeListener, RevendaView {

    /**
     * Non-null only while the help tooltip is on screen; closeHelp clears it.
     */
    private TourGuide mTourGuideHandler;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params come from the host that
        // attaches it.
        return inflater.inflate(R.layout.activity_main, null);
    }

    /**
     * Collects only the permissions not yet granted. An empty list means everything is granted,
     * which is the only path that reaches verifyCallVendas.
     */
    private void verifyPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        int telephone = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (telephone != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        int writeStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int wifiPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        if (wifiPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        int networkPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        if (networkPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (permissionsNeeded.size() == 0) {
            ContingenciaApplication app = ContingenciaApplication.getInstance();
            app.saveTelephonyInfos();
            presenter.verifyCallVendas();
        } else {
            String[] permissionsArray = new String[permissionsNeeded.size()];

            // The array is sized to the list, so toArray fills it instead of allocating a new one.
            String[] permissionsToRequest = permissionsNeeded.toArray(permissionsArray);

            ActivityCompat.requestPermissions(this, permissionsToRequest, MainPresenter.PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == MainPresenter.PERMISSIONS_REQUEST) {
            checkResults(grantResults);
        }
    }

    private void checkResults(int[] grantResults) {
        // Any denial shows a toast and stops there without asking again. Empty results, as when the
        // request is interrupted, fall through and ask again.
        if (grantResults != null && grantResults.length > 0) {
            for (Integer i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "Você precisa permitir todos os acessos solicitados.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // Calling verifyPermissions again either proceeds, now that all are granted, or requests
        // whatever is still missing.
        verifyPermissions();
    }

    @Override
    public void onAfterSetContentView() {
        // Runs before the toolbar and pager are set up, so the presenter may be called before the
        // tabs exist.
        verifyPermissions();

        Toolbar appbar = findView(R.id.toolbar);
        setSupportActionBar(appbar);

        final TabLayout tabLayout = findView(R.id.activity_contact_list_sliding);
        final ViewPager viewPager = findView(R.id.view_pager);

        MyPageAdapter pageAdapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pageAdapter);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // setupWithViewPager rebuilds the tabs from the adapter, so titles are set explicitly
        // afterwards. Indices 0 and 1 need the adapter to supply at least two pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(pageAdapter.getTabTitle(0));
        tabLayout.getTabAt(1).setText(pageAdapter.getTabTitle(1));
    }

    @Override
    public void showChargeHelp() {
        try {
            final TabLayout tabLayout = findView(R.id.activity_contact_list_sliding);
            // The tab strip is the TabLayout's first child, and its child at index 1 is the second
            // tab's view, where the tooltip is anchored.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View tabLayoutTabContainer = vg.getChildAt(1);

            // The tooltip slides up 200 px into place over 1000 ms with a bounce and stays at its
            // final position.
            Animation enterAnimation = new TranslateAnimation(0, 0, 200, 0);
            enterAnimation.setDuration(1000);
            enterAnimation.setFillAfter(true);
            enterAnimation.setInterpolator(new BounceInterpolator());

            ToolTip toolTip = new ToolTip()
                    .setTitle("Novidade")
                    .setDescription("O contingência agora também faz carga!")
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setBackgroundColor(Color.parseColor("#00C050"))
                    .setShadow(true)
                    .setGravity(Gravity.BOTTOM | Gravity.LEFT)
                    .setEnterAnimation(enterAnimation);

            toolTip.setOnClickListener(this);

            Overlay overlay = new Overlay();
            // The overlay hole is a fifth of the window width; a 1080 px wide window gives a 216
            // px radius.
            overlay.setHoleRadius(getWindowWidth() / 5);

            // Kept in the field so closeHelp can remove the overlay later. Any failure while
            // building the tooltip is only logged, leaving the field unchanged.
            mTourGuideHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(overlay)
                    .playOn(tabLayoutTabContainer);
        } catch (Exception e) {
            Timber.e(e, "error showing help");
        }
    }

    @Override
    public void actionRevenda() {
        try {
            final SwitchCompat switchRevenda = findView(R.id.switch_revenda);

            ContingenciaApplication app = ContingenciaApplication.getInstance();
            // The initial state is set before the listener is attached, so restoring it does not
            // save the flag again or move to identification.
            switchRevenda.setChecked(app.isRevenda());
            // Each toggle saves the flag in the application and refreshes the layouts at once.
            switchRevenda.setOnCheckedChangeListener((buttonView, isChecked) -> {
                app.setIsRevenda(isChecked);
                layoutRevenda(isChecked);
            });
        } catch (Exception e) {
            Timber.e(e, "error action revenda");
        }
    }

    @Override
    public void layoutRevenda(boolean isRevenda) {
        // Updates both the charge and discharge cards so the two tabs agree on revenda mode.
        findView(R.id.layout_carga_file_revenda).setVisibility(isRevenda ? View.VISIBLE : View.GONE);
        findView(R.id.card_carga_file_info_unb).setVisibility(isRevenda ? View.GONE : View.VISIBLE);

        findView(R.id.layout_discharge_file_revenda).setVisibility(isRevenda ? View.VISIBLE : View.GONE);
        findView(R.id.card_discharge_info_unb).setVisibility(isRevenda ? View.GONE : View.VISIBLE);

        // Se for revenda, leva para a identificação quando aplicável.
        if (isRevenda)
            goToIdentify();
    }

    private void goToIdentify() {
        try {
            // Moves only when the first tab is selected and the charge info flipper shows its
            // first child. It then selects the second tab and simulates a click on the details
            // card; failures are only logged.
            if (((TabLayout) findView(R.id.activity_contact_list_sliding)).getSelectedTabPosition() == 0
                    && ((ViewFlipper) findView(R.id.card_charge_info_flipper)).getDisplayedChild() == 0) {
                ((TabLayout) findView(R.id.activity_contact_list_sliding)).getTabAt(1).select();
                findView(R.id.card_charge_info_details).callOnClick();
            }
        } catch (Exception e) {
            Timber.e(e, "error go to identify");
        }
    }

    private int getWindowWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width in pixels of the default display, used to scale the overlay hole.
        return size.x;
    }

    @Override
    public void onClick(View v) {
        // The help tooltip is the only view given this listener here, so any click closes the
        // help.
        closeHelp();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // usuario moveu de página mas não fechou o alerta.
        if (mTourGuideHandler != null) {
            closeHelp();
        }
    }

    private void closeHelp() {
        // The overlay is removed first, then the handle is dropped so onPageSelected stops calling
        // this, and only then is the presenter told the help was seen.
        mTourGuideHandler.cleanUp();
        mTourGuideHandler = null;
        presenter.onHelpViewed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
