/*
 * Started service that runs one discharge (descarga) per start command and forwards every progress
 * value to vendas. It gives a new DischargeController itself as the listener, and
 * dischargeProgress sends each DescargaEnum through a new VendasImpl.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.DischargeController;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.VendasImpl;

public class DescargaService extends Service implements DischargeController.DischargeFinishListener {

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("DESCARGA", "Discharge Service onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DESCARGA", "Discharge Service on StartCommand");
        // A new controller is created on every start; this class does not coordinate overlapping
        // discharges.
        DischargeController controller = new DischargeController(this);
        controller.sendDischarge();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void dischargeProgress(DescargaEnum progress) {
        // No VendasImpl is kept between calls; each progress value uses a new instance.
        VendasImpl vendas = new VendasImpl();
        vendas.sendStatusDischargeToVendas(progress);
        Log.d("CARGADESCARGASERVICE", "Discharge sended");
    }
}
