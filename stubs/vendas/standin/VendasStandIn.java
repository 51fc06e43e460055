/*
 * Stand-in for the sales app (Vendas), another program on the phone that is not rebuilt here: it
 * binds Contingência's DescargaCargaService, makes its calls through CargaDescargaInterface, and
 * keeps and prints the status codes that Contingência sends back to it through
 * VendasCargaDescargaInterface.
 */
package standin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.service.remoteapi.CargaDescargaInterface;
import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.service.remoteapi.VendasCargaDescargaInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VendasStandIn extends VendasCargaDescargaInterface.Stub {

    public static final ComponentName CONTINGENCIA = new ComponentName(
            "br.com.evmevo.vendas.mobilidade.contingenciadescarga",
            "br.com.evmevo.vendas.mobilidade.contingenciadescarga.service.DescargaCargaService");

    public final List<Integer> chargeStatuses = new CopyOnWriteArrayList<>();
    public final List<Integer> dischargeStatuses = new CopyOnWriteArrayList<>();
    private volatile CargaDescargaInterface contingencia;

    public void bind(Context context) {
        context.bindService(new Intent().setComponent(CONTINGENCIA), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                contingencia = CargaDescargaInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                contingencia = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** Contingência's service once bound, else null: doCharge, doChargeReserva, doChargeByMatricula, doDischarge. */
    public CargaDescargaInterface contingencia() {
        return contingencia;
    }

    @Override
    public void setStatusCarga(int status) {
        chargeStatuses.add(status);
        CargaDescargaEnum known = CargaDescargaEnum.getTipoByCode(status);
        System.out.println("Vendas got charge status " + status + ": " + (known == null ? "?" : known.getMensagem()));
    }

    @Override
    public void setStatusDescarga(int status) {
        dischargeStatuses.add(status);
        DescargaEnum known = DescargaEnum.getTipoByCode(status);
        System.out.println("Vendas got discharge status " + status + ": " + (known == null ? "?" : known.getMessage()));
    }
}
