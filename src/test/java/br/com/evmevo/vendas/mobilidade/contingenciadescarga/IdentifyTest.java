/*
 * Tests the identification dialog that bt_identify opens. By matrícula, the server's
 * salesmen.properties gives the numbers that fill the Carga tab, and an unknown matrícula turns
 * the dialog into the numbers form. By numbers, saving needs UNB, area and setor. In reseller mode
 * a daily password comes first, then the reseller fields. The dialog is an EditInfoViewImpl
 * fragment found by its tag; dialog polls until a given field shows, and type sets field text
 * directly.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.EditInfoViewImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the identification dialog. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {

    /**
     * Set by launch; tests that configure the app first call launch afterwards.
     */
    private MainViewImpl activity;
    private View screen;

    @Before
    public void clean() throws IOException {
        // Empties storage and the server folders, so no salesmen file or saved state carries over
        // from another test.
        Host.clean();
    }

    private void launch() {
        activity = Host.launch().get();
        screen = activity.findViewById(android.R.id.content);
    }

    /** The identification dialog once it shows (the newest, when one replaced another). */
    private View dialog(int visibleId) {
        Host.until(() -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EditInfoViewImpl.class.getName());
            // The fragment can exist before its view, and the visible field tells which form the
            // dialog is in: matrícula, numbers or reseller.
            return shown != null && shown.getView() != null && shown.getView().findViewById(visibleId).getVisibility() == View.VISIBLE;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(EditInfoViewImpl.class.getName()).getView();
    }

    private static void type(View dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aMatriculaFillsTheCargaTab() throws IOException {
        // The entry maps matrícula 4321 to UNB 1234, area 012 and setor 003; the expected "Área:
        // 012" and "012003.zip" show that the leading zeros are kept.
        Host.write(new File(Host.SERVER, "salesmen.properties"), "4321=1234,012,003\n");
        launch();
        screen.findViewById(R.id.bt_identify).performClick();
        View dialog = dialog(R.id.et_matricula);
        // In matrícula mode the numbers layout is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.uas_layout).getVisibility());

        type(dialog, R.id.et_matricula, "4321");
        dialog.findViewById(R.id.identify_dialog_save).performClick();
        Host.until(() -> "UNB: 1234".equals(Host.text(screen, R.id.card_carga_file_info_unb)));
        assertEquals("Área: 012", Host.text(screen, R.id.card_carga_file_info_area));
        assertEquals("012003.zip", Host.text(screen, R.id.card_carga_file_name));
        assertEquals("4321", Host.app().getCodMatricula());
    }

    @Test
    public void anUnknownMatriculaOnBothServersOpensTheEditScreen() {
        launch();
        screen.findViewById(R.id.bt_identify).performClick();
        View dialog = dialog(R.id.et_matricula);
        // After clean, neither server knows "999", so saving turns the dialog into the numbers
        // form and charge by matrícula is left off.
        type(dialog, R.id.et_matricula, "999");
        dialog.findViewById(R.id.identify_dialog_save).performClick();

        View edit = dialog(R.id.uas_layout);
        assertEquals(View.GONE, edit.findViewById(R.id.et_matricula).getVisibility());
        assertFalse(Host.app().isChargeByMatricula());
    }

    @Test
    public void numbersAreSavedOnlyWhenAllAreFilled() {
        Host.app().setIsChargeByMatricula(false);
        // a screen opened and closed before
        Host.launch().pause().stop().destroy();
        launch();
        screen.findViewById(R.id.bt_identify).performClick();
        View dialog = dialog(R.id.uas_layout);
        View save = dialog.findViewById(R.id.identify_dialog_save);

        // An empty form is refused with a toast naming the UNB.
        save.performClick();
        assertEquals("Preencha a UNB", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_unb, "1234");
        type(dialog, R.id.et_area, "12");
        // With two of the three fields filled, save stays disabled; setor enables it.
        assertFalse(save.isEnabled());
        type(dialog, R.id.et_setor, "3");
        assertTrue(save.isEnabled());

        save.performClick();
        Host.until(() -> "UNB: 1234".equals(Host.text(screen, R.id.card_carga_file_info_unb)));
        // The setor text "3" is saved as the number 3.
        assertEquals(Long.valueOf(3), Host.app().getChargeSetor());
    }

    @Test
    public void resellerModeAsksTheDailyPasswordFirstThenTheResellerFields() {
        Host.app().setIsRevenda(true);
        launch();
        screen.findViewById(R.id.bt_identify).performClick();
        Host.idle();
        // The password prompt is a plain AlertDialog, not the identification fragment; idling lets
        // it show first.
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("0");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // A wrong password keeps the prompt open and adds no identification fragment.
        assertEquals("Senha inválida", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(EditInfoViewImpl.class.getName()));
        password.dismiss();

        // behind the password
        activity.navigate(EditInfoView.class);
        View dialog = dialog(R.id.revenda_layout);
        View save = dialog.findViewById(R.id.identify_dialog_save);
        // The reseller form hides UNB and needs area, setor, empresa, filial and web service; with
        // four filled, save stays disabled.
        assertEquals(View.GONE, dialog.findViewById(R.id.et_unb).getVisibility());
        type(dialog, R.id.et_area, "12");
        type(dialog, R.id.et_setor, "3");
        type(dialog, R.id.et_empresa, "77");
        type(dialog, R.id.et_filial, "1");
        assertFalse(save.isEnabled());
        type(dialog, R.id.et_webservice, "http://127.0.0.1:8080/ws");
        assertTrue(save.isEnabled());

        save.performClick();
        Host.until(() -> "Empresa: 77".equals(Host.text(screen, R.id.card_carga_file_info_empresa)));
        // The typed address is saved as is, and both cards show the same Empresa line.
        assertEquals("http://127.0.0.1:8080/ws", Host.app().getChargeWebService());
        assertEquals("Empresa: 77", Host.text(screen, R.id.card_discharge_file_info_empresa));
    }
}
