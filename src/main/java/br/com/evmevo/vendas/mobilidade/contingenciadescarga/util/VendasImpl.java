/*
 * Talks to the Vendas app through a bound service: it checks that the package is installed, and
 * for each status it starts the remote service, binds to it, sends the enum's code through
 * VendasCargaDescargaInterface once connected, then unbinds. Both send methods share bindService
 * and getIntent, which target the Vendas carga service component. The vendasConnection field holds
 * the connection from the latest send call.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.service.remoteapi.ServicesNames;
import br.com.evmevo.service.remoteapi.VendasCargaDescargaInterface;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;

public class VendasImpl implements Vendas {

    /**
     * Overwritten by every send call, so it only refers to the most recent connection.
     */
    private ServiceConnection vendasConnection;

    @Override
    public boolean isVendasInstalled() {
        boolean installed;
        try {
            // getApplicationInfo throws NameNotFoundException when no package by that name is
            // installed, which is how absence is detected.
            ContingenciaApplication.getInstance().getPackageManager().getApplicationInfo(ServicesNames.NAME_VENDAS_PACKAGE.getValue(), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void sendStatusChargeToVendas(CargaDescargaEnum cargaDescargaEnum) {
        // Each call builds a new connection that sends only this one status and then unbinds
        // itself.
        vendasConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VendasCargaDescargaInterface vendasCargaDescargaInterface = VendasCargaDescargaInterface.Stub.asInterface(service);
                try {
                    Log.i("DOROW", String.valueOf(cargaDescargaEnum.getCode()));
                    vendasCargaDescargaInterface.setStatusCarga(cargaDescargaEnum.getCode());
                } catch (RemoteException e) {
                    // A failed remote call is only logged, and the connection is still unbound
                    // below.
                    Log.e("StatusChargeVendas", e.getMessage());
                    Log.i("DOROW", e.getMessage());

                }
                if (vendasConnection != null) {
                    // Unbinding with this rather than the field releases the connection that
                    // actually fired, even if a later send call has already replaced the field.
                    ContingenciaApplication.getInstance().unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        bindService(vendasConnection);
    }

    @Override
    public void sendStatusDischargeToVendas(DescargaEnum status) {
        vendasConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VendasCargaDescargaInterface vendasCargaDescargaInterface = VendasCargaDescargaInterface.Stub.asInterface(service);
                try {
                    vendasCargaDescargaInterface.setStatusDescarga(status.getCode());
                } catch (RemoteException e) {
                    Log.e("StatusDischargeVendas", e.getMessage());
                }
                if (vendasConnection != null) {
                    ContingenciaApplication.getInstance().unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        bindService(vendasConnection);
    }

    private void bindService(ServiceConnection vendasConnection) {
        Intent intent = getIntent();
        // From Android O on, a background start must use startForegroundService; starting the
        // service before binding keeps it running independently of the binding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContingenciaApplication.getInstance().startForegroundService(intent);
        } else {
            ContingenciaApplication.getInstance().startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed; the status is sent only later, when
        // onServiceConnected is called back.
        ContingenciaApplication.getInstance().bindService(intent, vendasConnection, Context.BIND_AUTO_CREATE);
    }

    @NonNull
    private Intent getIntent() {
        // Explicit component intent naming the Vendas package and its carga service, used for both
        // starting and binding.
        return
                new Intent().setComponent(new ComponentName(ServicesNames.NAME_VENDAS_PACKAGE.getValue(), ServicesNames.NAME_VENDAS_SERVICE_CARGA.getValue()));
    }
}
