package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.VendasImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VendasStandIn;

/** Jobs 8 and 9: the service that Vendas binds, and the statuses it gets back. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private VendasStandIn vendas;

    @Before
    public void bind() throws IOException {
        Host.clean();
        vendas = Host.vendas();
    }

    private static void serve(String kind, String uas, String content) throws IOException {
        Host.write(new File(Host.SERVER, kind + "/" + uas + "/" + (kind.equals("carga") ? "arqs.cat" : "remuneracao.zip")), content);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private void expect(List<Integer> statuses, Integer... expected) {
        Host.until(() -> statuses.size() >= expected.length);
        assertEquals(Arrays.asList(expected), statuses);
    }

    @Test
    public void doChargeDownloadsChargeAndRemuneration() throws Exception {
        serve("carga", "1234/12/3", "charge");
        serve("remuneracao", "1234/12/3", "remuneration");
        vendas.contingencia().doCharge(1234, 12, 3);
        expect(vendas.chargeStatuses, 1, 2);
        assertEquals("charge", read(ChargeTest.CARGA));
        Host.until(ChargeTest.REMUNERACAO::exists);
        assertEquals("remuneration", read(ChargeTest.REMUNERACAO));
    }

    @Test
    public void doChargeReservaTakesTheChargeByNumbersAndTheRemunerationByMatricula() throws Exception {
        Host.write(new File(Host.SERVER, "salesmen.properties"), "4321=1234,12,5\n");
        serve("carga", "1234/12/3", "charge of setor 3");
        serve("remuneracao", "1234/12/5", "remuneration of setor 5");
        vendas.contingencia().doChargeReserva(1234, 12, 3, "4321");
        expect(vendas.chargeStatuses, 1, 2);
        assertEquals("charge of setor 3", read(ChargeTest.CARGA));
        Host.until(ChargeTest.REMUNERACAO::exists);
        assertEquals("remuneration of setor 5", read(ChargeTest.REMUNERACAO));
    }

    @Test
    public void doChargeByMatriculaFindsTheNumbersFirst() throws Exception {
        Host.write(new File(Host.SERVER, "salesmen.properties"), "4321=1234,12,3\n");
        serve("carga", "1234/12/3", "charge");
        vendas.contingencia().doChargeByMatricula("4321");
        expect(vendas.chargeStatuses, -1, 1, 2);
        assertEquals("charge", read(ChargeTest.CARGA));
    }

    @Test
    public void doDischargeSendsTheNewestZipAndAnUnchangedOneOnlyOnce() throws Exception {
        DischargeTest.descarga("D", "1234", "16122026", 1);
        vendas.contingencia().doDischarge();
        expect(vendas.dischargeStatuses, 2, 5);
        assertEquals(1, new File(Host.SERVER, "descarga/1234/12/3").list().length);

        vendas.contingencia().doDischarge();
        expect(vendas.dischargeStatuses, 2, 5, 2, 4);
    }

    @Test
    public void doDischargeWithoutAZipIsAnErrorAndTheContingencyAnswerCounts() throws Exception {
        vendas.contingencia().doDischarge();
        expect(vendas.dischargeStatuses, 2, 7);

        // the main server is down and the contingency server already holds the zip
        DischargeTest.descarga("D", "1234", "16122026", 1);
        Host.write(new File(Host.CONTINGENCIA, "descarga/1234/12/3/" + DigestUtils.md5Hex("zip of D") + ".zip"), "zip of D");
        Host.mainDown(true);
        try {
            vendas.contingencia().doDischarge();
            expect(vendas.dischargeStatuses, 2, 7, 2, 4);
        } finally {
            Host.mainDown(false);
        }
    }

    @Test
    public void statusesSentTogetherAllArriveAndReleaseTheirBindings() {
        int bound = shadowOf((Application) Host.app()).getBoundServiceConnections().size();
        VendasImpl sender = new VendasImpl();
        sender.sendStatusChargeToVendas(CargaDescargaEnum.BAIXANDO_CARGA);
        sender.sendStatusDischargeToVendas(DescargaEnum.ENVIANDO_DESCARGA);
        expect(vendas.chargeStatuses, 1);
        expect(vendas.dischargeStatuses, 2);
        assertEquals(bound, shadowOf((Application) Host.app()).getBoundServiceConnections().size());
    }

    @Test
    public void aChargeThePhoneHoldsIsUpToDateAndAMissingOneNotFound() throws Exception {
        serve("carga", "1234/12/3", "charge");
        Host.write(ChargeTest.CARGA, "charge");
        vendas.contingencia().doCharge(1234, 12, 3);
        expect(vendas.chargeStatuses, 1, 5);

        vendas.chargeStatuses.clear();
        vendas.contingencia().doCharge(1234, 12, 4);
        expect(vendas.chargeStatuses, 1, 1, 4);
    }

    @Test
    public void anUnknownMatriculaOnBothServersIsAnError() throws Exception {
        vendas.contingencia().doChargeByMatricula("999");
        expect(vendas.chargeStatuses, -1, -1, 6);
        assertFalse(ChargeTest.CARGA.exists());
    }
}
