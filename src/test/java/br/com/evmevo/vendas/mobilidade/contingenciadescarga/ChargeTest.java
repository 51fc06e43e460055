/*
 * Robolectric tests of the Carga tab and the charge download, run through Host's app, folders,
 * waits and text helpers. Each test writes files under Host.SERVER or Host.CONTINGENCIA and saves
 * charge info in the app. It then launches MainViewImpl, clicks the download button and polls with
 * Host.until for a status text before checking the saved files. The cases are success with the
 * remuneration zip, a charge already current, a missing charge, falling back to contingency when
 * the main server is down, reseller mode, missing storage permission, and the padding of charge
 * info.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: the Carga tab and downloading the charge. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Where a downloaded charge is saved; REMUNERACAO is where the remuneration zip is saved.
     */
    static final File CARGA = new File(Host.STORAGE, "vendas/carga/arqs.cat");
    static final File REMUNERACAO = new File(Host.STORAGE, "Simplificaai/remuneracao.zip");

    @Before
    public void clean() throws IOException {
        Host.clean();
    }

    static View launchCarga() {
        MainViewImpl activity = Host.launch().get();
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void tabShowsTheSavedChargeAndWhetherTheServerHasIt() throws IOException {
        // The server path uses carga/UNB/area/setor with area and setor unpadded. The tab shows
        // them padded to three digits (12 becomes 012), and the file name joins area and setor:
        // 012003.zip.
        Host.write(new File(Host.CONTINGENCIA, "carga/1234/12/3/arqs.cat"), "charge");
        Host.app().saveChargeInfo(1234, 12, 3);
        View screen = launchCarga();

        assertEquals("UNB: 1234", Host.text(screen, R.id.card_carga_file_info_unb));
        assertEquals("Área: 012", Host.text(screen, R.id.card_carga_file_info_area));
        assertEquals("Setor: 003", Host.text(screen, R.id.card_carga_file_info_setor));
        assertEquals("012003.zip", Host.text(screen, R.id.card_carga_file_name));
        // The server check finishes in the background, so the test polls the text.
        Host.until(() -> Host.text(screen, R.id.card_charge_file_info_date).startsWith("Carga disponível no servidor "));
    }

    @Test
    public void downloadSavesTheChargeAndTheRemuneration() throws IOException {
        Host.write(new File(Host.SERVER, "carga/1234/12/3/arqs.cat"), "charge");
        Host.write(new File(Host.SERVER, "remuneracao/1234/12/3/remuneracao.zip"), "remuneration");
        Host.app().saveChargeInfo(1234, 12, 3);
        View screen = launchCarga();

        screen.findViewById(R.id.charge_file_get).performClick();
        // The download is asynchronous, so the saved file is read only after the success text
        // appears.
        Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Carga baixada com sucesso"));
        assertEquals("charge", new String(Files.readAllBytes(CARGA.toPath())));
        // The remuneration file is written after the charge, so it needs its own wait.
        Host.until(REMUNERACAO::exists);
        assertEquals("remuneration", new String(Files.readAllBytes(REMUNERACAO.toPath())));
    }

    @Test
    public void anUnchangedChargeIsUpToDateAndAMissingOneNotFound() throws IOException {
        Host.write(new File(Host.SERVER, "carga/1234/12/3/arqs.cat"), "charge");
        // The same content is already at CARGA, so the expected message is that the charge is
        // already current.
        Host.write(CARGA, "charge");
        Host.app().saveChargeInfo(1234, 12, 3);
        View screen = launchCarga();
        screen.findViewById(R.id.charge_file_get).performClick();
        Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Sua carga já está atualizada"));

        // No file exists for setor 4, so the server answer is not found. idle lets the app act on
        // the new info before the click.
        Host.app().saveChargeInfo(1234, 12, 4);
        Host.idle();
        screen.findViewById(R.id.charge_file_get).performClick();
        Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Carga não encontrada no servidor"));
    }

    @Test
    public void contingencyServesTheChargeWhenTheMainServerFails() throws IOException {
        Host.write(new File(Host.CONTINGENCIA, "carga/1234/12/3/arqs.cat"), "from contingency");
        Host.app().saveChargeInfo(1234, 12, 3);
        View screen = launchCarga();
        // finally restores the main server so later tests are not affected.
        Host.mainDown(true);
        try {
            screen.findViewById(R.id.charge_file_get).performClick();
            Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Carga baixada com sucesso"));
        } finally {
            Host.mainDown(false);
        }
        assertEquals("from contingency", new String(Files.readAllBytes(CARGA.toPath())));
    }

    @Test
    public void resellerModeAsksTheResellerWebService() throws IOException {
        Host.write(new File(Host.SERVER, "revenda/77/1/12/3/arqs.cat"), "reseller charge");
        Host.app().setIsRevenda(true);
        // UNB 0, a portal URL on the main test port, and company 77 with the value 1; together
        // with area 12 and setor 3 these form the server path revenda/77/1/12/3.
        Host.app().saveChargeInfo(0, 12, 3, "http://127.0.0.1:" + Host.mainPort() + "/portal", "portal.revenda", "77", "1");
        View screen = launchCarga();
        assertEquals("Empresa: 77", Host.text(screen, R.id.card_carga_file_info_empresa));

        screen.findViewById(R.id.charge_file_get).performClick();
        Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Carga baixada com sucesso"));
        assertEquals("reseller charge", new String(Files.readAllBytes(CARGA.toPath())));

        // a reseller service that answers 204: the phone's charge is current
        HttpServer current = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port, and every request is answered with 204 and no body (length
        // -1).
        current.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        current.start();
        try {
            // Pointing the reseller URL at this server must give the already-current message.
            Host.app().saveChargeInfo(0, 12, 3, "http://127.0.0.1:" + current.getAddress().getPort() + "/", "portal.revenda", "77", "1");
            Host.idle();
            screen.findViewById(R.id.charge_file_get).performClick();
            Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Sua carga já está atualizada"));
        } finally {
            current.stop(0);
        }
    }

    @Test
    public void withoutStoragePermissionTheChargeWaitsUntilTheAppHasIt() throws IOException {
        Host.write(new File(Host.SERVER, "carga/1234/12/3/arqs.cat"), "charge");
        Host.app().saveChargeInfo(1234, 12, 3);
        View screen = launchCarga();
        // Permission is denied after launch, so the tab is already on screen when the click
        // happens.
        shadowOf((Application) Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        screen.findViewById(R.id.charge_file_get).performClick();
        Host.until(() -> shadowOf((Application) Host.app()).peekNextStartedActivity() != null);
        Intent opened = shadowOf((Application) Host.app()).getNextStartedActivity();
        // The app opens MainViewImpl with PERMISSION_SERVICE set. Meanwhile the tab must return to
        // not downloaded with the progress bar hidden, and no file may be written.
        assertTrue(opened.getBooleanExtra(MainPresenter.PERMISSION_SERVICE, false));
        Host.until(() -> Host.text(screen, R.id.charge_file_info_text).equals("Carga ainda não baixada")
                && ((View) screen.findViewById(R.id.file_get_pb)).isShown() == false);
        assertFalse(CARGA.exists());

        // Launching that intent and granting the permission must save the held charge and finish
        // the permission screen.
        MainViewImpl permissionScreen = Robolectric.buildActivity(MainViewImpl.class, opened).setup().get();
        Host.grantAsked(permissionScreen);
        assertEquals("charge", new String(Files.readAllBytes(CARGA.toPath())));
        assertTrue(permissionScreen.isFinishing());
    }

    @Test
    public void chargeInfoPadsAreaAndSetorAndShortUnbs() {
        // UNB 7 becomes 007 while 1234 stays as it is; area and setor are padded to three digits,
        // and 678 already has three.
        Host.app().saveChargeInfo(7, 12, 3);
        ChargeInfo info = new ChargeInfo(Host.app());
        assertEquals("007", info.getUnb());
        assertEquals("012", info.getArea());
        assertEquals("003", info.getSetor());
        Host.app().saveChargeInfo(1234, 5, 678);
        info = new ChargeInfo(Host.app());
        assertEquals("1234", info.getUnb());
        assertEquals("005", info.getArea());
        assertEquals("678", info.getSetor());
    }
}
