/*
 * Tests the discharge tab by writing discharges into the phone's storage as Vendas leaves them,
 * launching the app through Host and checking the tab's labels, the files each server keeps after
 * a send, and what FileUploadInfo reads from a discharge. Every test starts from empty storage and
 * server folders. descarga builds the XML and a zip beside it, and launchShowing waits until the
 * app has read them. The assertions show where a send ends up: the main server's
 * descarga/UNB/area/setor folder, the contingency one when the main server is stopped, or the
 * reseller path.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 and 4: the Descarga tab and sending the discharge. */
@RunWith(RobolectricTestRunner.class)
public class DischargeTest {

    /**
     * The folder under the phone's storage where the app looks for discharges, and where every
     * test here writes them.
     */
    static final File DESCARGA = new File(Host.STORAGE, "vendas/descarga");

    @Before
    public void clean() throws IOException {
        // Host.clean empties the storage and both server folders but keeps their roots, so one
        // test's files can't change another's result.
        Host.clean();
    }

    /** A discharge as Vendas leaves it: the zip and, beside it, its XML. */
    static File descarga(String name, String unb, String data, int pedidos) throws IOException {
        // This form closes the root element properly; the five-argument form lets a test pass a
        // wrong ending to get broken XML.
        return descarga(name, unb, data, pedidos, "</DESCARGA>");
    }

    static File descarga(String name, String unb, String data, int pedidos, String end) throws IOException {
        // Area 12, setor 3 and hour 0930 are fixed, which is why the tests expect "Área: 12",
        // upload folders ending in 12/3, and a 09:30 sale time.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><DESCARGA><CABECALHO>"
                + "<NREVENDA>" + unb + "</NREVENDA><NAREA>12</NAREA><NSETOR>3</NSETOR><DDATA>" + data
                + "</DDATA><SHORA>0930</SHORA></CABECALHO>");
        for (int i = 0; i < pedidos; i++) {
            // Orders are numbered 0 to pedidos - 1; with pedidos = 2 the XML holds two CBRPEDIDO
            // elements and the tab reads "2 pedidos".
            xml.append("<CBRPEDIDO><NPEDIDO>").append(i).append("</NPEDIDO></CBRPEDIDO>");
        }
        // The XML is written first and shares the zip's base name; the zip is returned, and its
        // text "zip of NAME" gives a known MD5.
        Host.write(new File(DESCARGA, name + ".xml"), xml.append(end).toString());
        return Host.write(new File(DESCARGA, name + ".zip"), "zip of " + name);
    }

    static MainViewImpl launchShowing(String unbLine) {
        MainViewImpl activity = Host.launch().get();
        // The card shows this UNB line only once the app has read the XML, so waiting on it means
        // the tab is filled.
        Host.until(() -> unbLine.equals(Host.text(activity.findViewById(android.R.id.content), R.id.card_discharge_info_unb)));
        return activity;
    }

    @Test
    public void tabShowsTheNewestDischargeAndSavesItsChargeInfo() throws IOException {
        // OLD's modification time is set a minute back, so NEW is the newest file; the assertions
        // expect NEW's name and UNB 1234, not 9999.
        descarga("OLD", "9999", "01122026", 1).setLastModified(System.currentTimeMillis() - 60000);
        descarga("NEW", "1234", "16122026", 2);

        MainViewImpl activity = launchShowing("UNB: 1234");
        View screen = activity.findViewById(android.R.id.content);

        assertEquals("NEW.zip", Host.text(screen, R.id.file_discharge_name));
        assertEquals("Área: 12", Host.text(screen, R.id.card_discharge_file_info_area));
        assertEquals("Setor: 3", Host.text(screen, R.id.card_discharge_file_info_setor));
        assertEquals("2 pedidos", Host.text(screen, R.id.file_discharge_info_pedidos));
        assertTrue(Host.text(screen, R.id.txt_discharge_generated).startsWith("Gerada "));
        assertEquals("Não enviada", Host.text(screen, R.id.discharge_file_info_text));
        // Showing the discharge also saves its UNB as charge information, which the Carga card
        // then shows.
        assertEquals(Long.valueOf(1234), Host.app().getChargeUnb());
        assertEquals("UNB: 1234", Host.text(screen, R.id.card_carga_file_info_unb));
    }

    @Test
    public void sendUploadsToTheMainServerAndShowsTheFileSent() throws IOException {
        descarga("D", "1234", "16122026", 1);
        MainViewImpl activity = launchShowing("UNB: 1234");
        View screen = activity.findViewById(android.R.id.content);

        screen.findViewById(R.id.file_send).performClick();
        Host.until(() -> Host.text(screen, R.id.discharge_file_info_text).startsWith("Enviada "));

        // The main server files the upload under descarga/UNB/area/setor, here 1234/12/3, named
        // after the zip's MD5.
        File[] kept = new File(Host.SERVER, "descarga/1234/12/3").listFiles();
        assertEquals(1, kept.length);
        assertEquals(Host.app().getMd5Discharge() + ".zip", kept[0].getName());
        // After a successful send the send button stays disabled.
        assertTrue(!screen.findViewById(R.id.file_send).isEnabled());
    }

    @Test
    public void withoutAZipTheTabSaysNotFound() throws IOException {
        MainViewImpl activity = Host.launch().get();
        View screen = activity.findViewById(android.R.id.content);
        Host.until(() -> screen.findViewById(R.id.container_file_not_found).getVisibility() == View.VISIBLE);
        // The found panel is INVISIBLE rather than GONE when nothing is found.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.container_file_found).getVisibility());

        // a zip without its XML can't be read either
        Host.write(new File(DESCARGA, "X.zip"), "zip of X");
        // A fresh launch reads storage again: a zip whose XML is missing still gives the not-found
        // panel.
        View again = Host.launch().get().findViewById(android.R.id.content);
        Host.until(() -> again.findViewById(R.id.container_file_not_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void xmlGivesSaleTimeAndOrderCountAndBrokenXmlGivesNothing() throws Exception {
        FileUploadInfo info = new FileUploadInfo();
        File zip = descarga("D", "1234", "16122026", 3);
        info.fill(zip);
        // DDATA 16122026 and SHORA 0930 combine into 16/12/2026 09:30; both sides parse in the
        // default time zone, so the epoch millis match.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("16/12/2026 09:30").getTime(), info.getVendasTimestamp());
        assertEquals(3, info.getPedidos());
        assertEquals("1234", info.getUnb());
        // The MD5 is taken over the zip's bytes, not over the XML's.
        assertEquals(DigestUtils.md5Hex("zip of D"), info.getMd5());

        // an indented XML, where setor is the last field of its header
        Host.write(new File(DESCARGA, "I.xml"), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<DESCARGA>\n"
                + "  <CABECALHO>\n    <NREVENDA>1234</NREVENDA>\n    <NSETOR>3</NSETOR>\n  </CABECALHO>\n</DESCARGA>\n");
        FileUploadInfo indented = new FileUploadInfo();
        indented.fill(Host.write(new File(DESCARGA, "I.zip"), "zip of I"));
        // Setor is still read when it is the header's last field and the XML is indented.
        assertEquals("3", indented.getSetor());

        FileUploadInfo broken = new FileUploadInfo();
        // Ending with an opening DESCARGA tag leaves the XML broken; fill then leaves the file and
        // the MD5 null and the sale time 0.
        broken.fill(descarga("B", "1234", "16122026", 1, "<DESCARGA>"));
        assertNull(broken.getFile());
        assertNull(broken.getMd5());
        assertEquals(0, broken.getVendasTimestamp());
    }

    @Test
    public void contingencyTakesTheDischargeOnlyWhenTheMainCallThrows() throws IOException {
        descarga("D", "1234", "16122026", 1);
        MainViewImpl activity = launchShowing("UNB: 1234");
        View screen = activity.findViewById(android.R.id.content);
        // Stopping the main server makes calls to it throw; the finally block restarts it on the
        // same port so that later tests reach it again.
        Host.mainDown(true);
        try {
            screen.findViewById(R.id.file_send).performClick();
            Host.until(() -> Host.text(screen, R.id.discharge_file_info_text).startsWith("Enviada "));
        } finally {
            Host.mainDown(false);
        }
        // The contingency server kept one file under the same descarga/1234/12/3 path, and the
        // main server kept none.
        assertEquals(1, new File(Host.CONTINGENCIA, "descarga/1234/12/3").list().length);
        assertFalse(new File(Host.SERVER, "descarga").exists());

        // A sale time that doesn't parse: the main server refuses it and contingency isn't asked.
        Host.clean();
        // With "ontem" as the date, the main server answers with a refusal instead of throwing, so
        // the send ends in "Erro desconhecido" and neither server keeps a file.
        descarga("E", "1234", "ontem", 1);
        View screen2 = launchShowing("UNB: 1234").findViewById(android.R.id.content);
        screen2.findViewById(R.id.file_send).performClick();
        Host.until(() -> Host.text(screen2, R.id.discharge_file_info_text).equals("Erro desconhecido"));
        assertFalse(new File(Host.CONTINGENCIA, "descarga").exists());
        assertFalse(new File(Host.SERVER, "descarga").exists());
    }

    @Test
    public void resellerModeSendsToTheSavedWebServiceAddress() throws IOException {
        Host.app().setIsRevenda(true);
        // The saved web service address points at the main server's /portal path; empresa 77 and
        // filial 1 become part of the upload path checked below.
        Host.app().saveChargeInfo(0, 12, 3, "http://127.0.0.1:" + Host.mainPort() + "/portal", "portal.revenda", "77", "1");
        descarga("D", "1234", "16122026", 1);
        MainViewImpl activity = Host.launch().get();
        View screen = activity.findViewById(android.R.id.content);
        // The wait is on the Empresa line because the discharge is read in reseller mode, not
        // through launchShowing.
        Host.until(() -> "Empresa: 77".equals(Host.text(screen, R.id.card_discharge_file_info_empresa)));

        screen.findViewById(R.id.file_send).performClick();
        Host.until(() -> Host.text(screen, R.id.discharge_file_info_text).startsWith("Enviada "));
        assertTrue(new File(Host.SERVER, "revenda/77/1/12/3/descarga.zip").exists());
    }
}
