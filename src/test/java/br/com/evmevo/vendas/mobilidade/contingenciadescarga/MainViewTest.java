package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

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
}
