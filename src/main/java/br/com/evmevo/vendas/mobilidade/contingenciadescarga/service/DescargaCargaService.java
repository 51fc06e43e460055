/*
 * Bound service that exposes the CargaDescargaInterface binder to other processes and turns each
 * remote call into a start of CargaService or DescargaService. Charge calls pack their arguments
 * into a Bundle under CargaService.BUNDLE with CargaService's key constants. The reserva and
 * matricula extras decide which path CargaService takes. On Android O and later, onCreate puts the
 * service in the foreground with an ongoing notification.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import br.com.evmevo.service.remoteapi.CargaDescargaInterface;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.R;

public class DescargaCargaService extends Service {

    /**
     * Set in onBind; the stub methods build their intents from it, and clients can only reach
     * those methods through the binder returned there.
     */
    private Context context;

    /**
     * Notification id passed to startForeground.
     */
    private static final int ID_SERVICE = 5496;

    @Override
    public void onCreate() {
        super.onCreate();
        startOwnForeground();
    }

    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        return cargaDescargaInterface;
    }

    /**
     * The remote calls only build an intent and start a service, so each returns without waiting
     * for the charge or discharge to finish.
     */
    private final CargaDescargaInterface.Stub cargaDescargaInterface = new CargaDescargaInterface.Stub() {
        @Override
        public void doCharge(int unidade, int area, int setor) throws RemoteException {
            Intent intent = new Intent(context, CargaService.class);
            Bundle bundle = new Bundle();
            bundle.putInt(CargaService.UNIDADE, unidade);
            bundle.putInt(CargaService.AREA, area);
            bundle.putInt(CargaService.SETOR, setor);
            intent.putExtra(CargaService.BUNDLE, bundle);
            startService(intent);
            Log.i("CARGADESCARGASERVICE","CARGA");
        }

        @Override
        public void doChargeReserva(int unidade, int area, int setor, String matricula) throws RemoteException {
            Intent intent = new Intent(context, CargaService.class);
            Bundle bundle = new Bundle();
            bundle.putInt(CargaService.UNIDADE, unidade);
            bundle.putInt(CargaService.AREA, area);
            bundle.putInt(CargaService.SETOR, setor);
            bundle.putString(CargaService.MATRICULA, matricula);
            bundle.putBoolean(CargaService.RESERVA,true);
            intent.putExtra(CargaService.BUNDLE, bundle);
            startService(intent);
            Log.i("CARGADESCARGASERVICE","CARGA");
        }

        @Override
        public void doChargeByMatricula(String matricula) throws RemoteException {
            Intent intent = new Intent(context, CargaService.class);
            Bundle bundle = new Bundle();
            bundle.putString(CargaService.MATRICULA, matricula);
            intent.putExtra(CargaService.BUNDLE, bundle);
            startService(intent);
        }

        @Override
        public void doDischarge() throws RemoteException {
            Intent intent = new Intent(context, DescargaService.class);
            startService(intent);
            Log.i("CARGADESCARGASERVICE","DESCARGA");

        }
    };

    /**
     * Below Android O nothing happens and the service stays in the background. Otherwise the
     * channel id is this class's canonical name and the channel has IMPORTANCE_NONE. Creating a
     * channel whose id already exists leaves it unchanged, so repeated onCreate calls are
     * harmless.
     */
    private void startOwnForeground(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification is built with the application context, while the channel is
            // registered through this service's NotificationManager.
            Context context = ContingenciaApplication.getInstance();

            String NOTIFICATION_CHANNEL_ID = this.getClass().getCanonicalName();
            String channelName = "Background Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification.Builder notificationBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher1)
                    .setContentTitle("Executando em segundo plano")
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true)
                    .build();
            startForeground(ID_SERVICE, notification);
        }
    }
}
