package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.adapter.TabsViewPagerAdapter;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

    @Before
    public void clean() throws IOException {
        Host.clean();
    }

    @Test
    public void startsWithTwoTabsSavesTelephonyAndShowsHelpUntilClicked() {
        Host.sim("356938035643809", "5511999990000");
        MainViewImpl activity = Host.launch().get();

        assertTrue(Host.app() instanceof ContingenciaApplication);
        TabLayout tabs = activity.findViewById(R.id.activity_contact_list_sliding);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Descarga", tabs.getTabAt(0).getText().toString());
        assertEquals("Carga", tabs.getTabAt(1).getText().toString());
        assertEquals("356938035643809", Host.app().getIMEI());
        assertEquals("5511999990000", Host.app().getSimNumber());

        View decor = activity.getWindow().getDecorView();
        assertNotNull(Host.find(decor, "O contingência agora também faz carga!"));
        ((View) Host.find(decor, "Novidade").getParent()).performClick();
        assertNull(Host.find(decor, "Novidade"));

        MainViewImpl again = Host.launch().get();
        assertNull(Host.find(again.getWindow().getDecorView(), "Novidade"));
    }

    @Test
    public void aPagerOfPrebuiltPagesDropsAndBringsBackOffscreenOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        TabsViewPagerAdapter.PositionHolder[] holders = new TabsViewPagerAdapter.PositionHolder[3];
        for (int i = 0; i < holders.length; i++) {
            holders[i] = new TabsViewPagerAdapter.PositionHolder(new View(activity), R.string.app_name);
            pager.addView(holders[i].view);
        }
        pager.setAdapter(new TabsViewPagerAdapter(activity, holders));
        activity.setContentView(pager);
        Host.idle();
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void resellerSwitchIsKeptSwapsBothTabsAndGoesToIdentification() {
        MainViewImpl activity = Host.launch().get();
        TabLayout tabs = activity.findViewById(R.id.activity_contact_list_sliding);

        activity.findViewById(R.id.switch_revenda).performClick();
        Host.idle();

        assertTrue(Host.app().isRevenda());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_carga_file_revenda).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_carga_file_info_unb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_discharge_file_revenda).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_discharge_info_unb).getVisibility());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_password));
    }
}
