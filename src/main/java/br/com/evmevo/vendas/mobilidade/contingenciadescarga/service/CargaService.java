/*
 * Runs charge (carga) and remuneration downloads for a sales area in the background and reports
 * progress and results through VendasImpl. Each start command reads the nested bundle on a new
 * worker thread and picks one of three paths. With a matricula and no reserva flag, the matricula
 * is first resolved remotely to unb, area and setor. Without a matricula, the bundle's integer
 * unidade, area and setor are used directly. With the reserva flag, the charge uses the integers
 * while remuneration is resolved from the matricula. The lookup by matricula is retried once in
 * contingency mode before giving up.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileDownloadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.RequestManager;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiMatriculaInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.VendasImpl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CargaService extends Service {

    /**
     * Keys read from the bundle stored under BUNDLE, which DescargaCargaService fills before
     * starting this service.
     */
    public static final String MATRICULA = "matricula";
    public static final String UNIDADE = "unidade";
    public static final String BUNDLE = "bundle";

    /**
     * Marks a reserva request; a missing key reads as false, so plain charge requests never take
     * the reserva branch.
     */
    public static final String RESERVA = "reserva";
    public static final String AREA = "area";
    public static final String SETOR = "setor";

    /**
     * Both are created in onCreate, which runs before any onStartCommand, and are shared by every
     * worker thread and callback this service starts.
     */
    private RequestManager requestManager;
    private VendasImpl vendas;

    @Override
    public void onCreate() {
        super.onCreate();
        requestManager = new RequestManager();
        vendas = new VendasImpl();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The work runs on its own thread because getChargeByUnbAreaSetor waits for
        // requestManager.getCharge to return a final status.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The system can pass a null intent when it restarts the service; in that case
                // this start does nothing.
                if (intent == null) {
                    return;
                }

                Bundle bundle = intent.getBundleExtra(BUNDLE);
                String matricula = bundle.getString(MATRICULA);
                boolean isReserva = bundle.getBoolean(RESERVA, false);

                ChargeInfo chargeInfo;

                // Example: doChargeReserva(10, 2, 3, "123") downloads the charge for unb "10",
                // area "2", setor "3", and takes remuneration from the setor that matricula "123"
                // resolves to; doChargeByMatricula("123") resolves both from the matricula.
                if(!isReserva){
                    if (matricula != null) {
                        getChargeByMatricula(matricula, false);
                    } else {
                        // getInt returns 0 for a missing key, so an absent value becomes the
                        // string "0" in getChargeInfo.
                        int unidade = bundle.getInt(UNIDADE);
                        int area = bundle.getInt(AREA);
                        int setor = bundle.getInt(SETOR);
                        chargeInfo = getChargeInfo(unidade, area, setor);
                        // The charge call returns and reports its status before the remuneration
                        // request starts, because both run in order on this thread.
                        getChargeByUnbAreaSetor(chargeInfo);
                        getRemunerationByUnbAreaSetor(chargeInfo);
                    }
                } else{
                    int unidade = bundle.getInt(UNIDADE);
                    int area = bundle.getInt(AREA);
                    int setor = bundle.getInt(SETOR);
                    chargeInfo = getChargeInfo(unidade, area, setor);
                    getChargeByUnbAreaSetor(chargeInfo);
                    getRemunerationByMatricula(matricula, false);
                }

            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends DESCOBRINDO_UNB_AREA_SETOR, then looks up the matricula. A successful response runs
     * the charge and then the remuneration for the returned area. An error response or a failure
     * with isContingencia false repeats the lookup once with true. A second failure reports
     * ERRO_MATRICULA, so there are at most two attempts.
     */
    private void getChargeByMatricula(final String matricula, final boolean isContingencia) {
        vendas.sendStatusChargeToVendas(CargaDescargaEnum.DESCOBRINDO_UNB_AREA_SETOR);
        requestManager.getChargeInfoByMatricula(isContingencia, matricula, new Callback<ApiMatriculaInfo>() {
            @Override
            public void onResponse(Call<ApiMatriculaInfo> call, final Response<ApiMatriculaInfo> response) {
                if (response.isSuccessful()) {

                    // The charge and remuneration work runs on a new thread instead of the
                    // callback thread, because the charge step waits for its download to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiMatriculaInfo matriculaInfo = response.body();
                            ChargeInfo chargeInfo = matriculaInfo.toChargeInfo();
                            getChargeByUnbAreaSetor(chargeInfo);
                            getRemunerationByUnbAreaSetor(chargeInfo);
                        }
                    }).start();

                } else {
                    // This is the first attempt, so the lookup is repeated in contingency mode
                    // rather than reporting an error.
                    if (!isContingencia) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getChargeByMatricula(matricula, true);

                            }
                        }).start();

                    } else {
                        vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_MATRICULA);
                    }
                }
            }

            // A transport failure follows the same retry rule as an error response.
            @Override
            public void onFailure(Call<ApiMatriculaInfo> call, Throwable t) {
                if (!isContingencia) {
                    getChargeByMatricula(matricula, true);
                } else {
                    vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_MATRICULA);
                }
            }
        });
    }

    /**
     * Same lookup and single contingency retry as getChargeByMatricula, but only remuneration
     * follows a successful lookup, and no status is sent at the start or after a final failure.
     */
    private void getRemunerationByMatricula(final String matricula, final boolean isContingencia) {
        requestManager.getChargeInfoByMatricula(isContingencia, matricula, new Callback<ApiMatriculaInfo>() {
            @Override
            public void onResponse(Call<ApiMatriculaInfo> call, final Response<ApiMatriculaInfo> response) {
                if (response.isSuccessful()) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiMatriculaInfo matriculaInfo = response.body();
                            ChargeInfo chargeInfo = matriculaInfo.toChargeInfo();
                            getRemunerationByUnbAreaSetor(chargeInfo);
                        }
                    }).start();

                } else {
                    if (!isContingencia) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getRemunerationByMatricula(matricula, true);

                            }
                        }).start();

                    }

                }
            }

            @Override
            public void onFailure(Call<ApiMatriculaInfo> call, Throwable t) {
                if (!isContingencia) {
                    getRemunerationByMatricula(matricula, true);
                }
            }
        });
    }

    /**
     * Always requests the non-contingency charge and maps the returned FileDownloadStatus to a
     * status for vendas. Four network and server outcomes all become ERRO_INTERNET_CARGA. Any
     * other status value sends nothing.
     */
    private void getChargeByUnbAreaSetor(final ChargeInfo chargeInfo) {
        FileDownloadStatus fileDownloadStatus = requestManager.getCharge(false, chargeInfo);
        Log.i("DOROW",fileDownloadStatus.name());
        switch (fileDownloadStatus) {
            case CARGA_ATUALIZADA:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.JA_POSSUI_CARGA);
                break;

            case SUCCESS:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.CARGA_CONCLUIDA);
                break;

            case NOT_FOUND:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.CARGA_NAO_ENCONTRADA);
                break;

            case NO_CONNECTION:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_INTERNET_CARGA);
                break;

            case NO_CONNECTION_WIFI_ENABLED:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_INTERNET_CARGA);
                break;

            case INTERNAL_SERVER_ERROR:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_INTERNET_CARGA);
                break;

            case SERVER_UNAVAILABLE:
                vendas.sendStatusChargeToVendas(CargaDescargaEnum.ERRO_INTERNET_CARGA);
                break;
        }
    }

    /**
     * The remuneration request is made without contingency and its result is not inspected, so no
     * status reaches vendas from this step.
     */
    private void getRemunerationByUnbAreaSetor(final ChargeInfo chargeInfo) {
        requestManager.getRemuneration(false,chargeInfo);
    }

    /**
     * Each integer becomes its decimal string, for example unidade 10 becomes unb "10".
     */
    private ChargeInfo getChargeInfo(int unidade, int area, int setor) {
        ChargeInfo info = new ChargeInfo();
        info.setUnb(String.valueOf(unidade));
        info.setArea(String.valueOf(area));
        info.setSetor(String.valueOf(setor));
        return info;
    }

    /**
     * Clients only start this service; they cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
