/*
 * Drives the charge screen: it shows the charge settings stored in the application, asks the
 * server about the charge file, and downloads the file on request. When the view is ready, the
 * presenter registers as an application observer, so later changes re-run updateChargeInfo; it
 * unregisters in onDestroy. updateChargeInfo resets the download status and fills the view from a
 * ChargeInfo built from the application. When a UNB is set, it then queries the server
 * asynchronously, with this object as the Retrofit callback. Lookup by matricula tries the normal
 * endpoint, then the contingency one, before sending the user to the edit screen.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import br.com.evmevo.persistence.presentation.AbstractPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileDownloadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.RequestManager;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiMatriculaInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.InfoRevenda;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.ChargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.ChargeView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChargePresenterImpl extends AbstractPresenter<ChargeView, ContingenciaApplication> implements
        ChargePresenter, ContingenciaApplication.ChargeInfoChangedObserver, Callback<ApiChargeInfo> {

    /**
     * Created in onStart, so onViewReady and getFile depend on onStart having run first.
     */
    private RequestManager requestManager;

    @Override
    public void onStart(Bundle icicle) {
        requestManager = new RequestManager();
    }

    @Override
    public void onViewReady() {
        // Registering before the first update means settings changed on other screens arrive in
        // onChargeInfoChanged and redraw this one.
        app.registerChargeInfoObserver(this);
        updateChargeInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the application from calling back into a destroyed presenter
        // and view.
        app.unRegisterChargeInfoObserver(this);
    }

    @Override
    public void identify() {
        view.navigate(EditInfoView.class);
    }

    @Override
    public void getFile() {
        // The download is blocking work, so it runs in GetChargeTask off the main thread. Each
        // call starts a new task.
        new GetChargeTask().execute();
    }

    @Override
    public void onChargeInfoChanged() {
        updateChargeInfo();
    }

    @Override
    public void onMatriculaChanged() {
        getChargeInfoByMatricula(false);
    }

    /**
     * isContingencia selects the endpoint: false is the first attempt and true is the fallback. If
     * the normal request fails or returns a non-2xx reply, the same lookup is retried once with
     * true. If that also fails, lookup by matricula is switched off and the edit screen opens.
     */
    private void getChargeInfoByMatricula(final boolean isContingencia) {
        // Clears any download result shown for earlier charge data before the new lookup.
        view.setFileDownloadStatus(FileDownloadStatus.NOT_DOWNLOADED_YET);

        requestManager.getChargeInfoByMatricula(isContingencia, app.getCodMatricula(), new Callback<ApiMatriculaInfo>() {
            @Override
            public void onResponse(Call<ApiMatriculaInfo> call, Response<ApiMatriculaInfo> response) {
                Log.i("RESPONSE", "ok");

                if (response.isSuccessful()) {
                    // Only a 2xx reply reaches here; its body is converted into the ChargeInfo the
                    // view shows.
                    view.setChargeInfo(response.body().toChargeInfo());
                } else {
                    if (!isContingencia) {
                        getChargeInfoByMatricula(true);
                    } else {
                        // Both attempts failed, so the flag is cleared and the user enters the
                        // data by hand on the edit screen.
                        app.setIsChargeByMatricula(false);
                        view.navigate(EditInfoView.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMatriculaInfo> call, Throwable t) {
                // Network errors follow the same fallback path as non-2xx replies.
                if (!isContingencia) {
                    getChargeInfoByMatricula(true);

                } else {
                    app.setIsChargeByMatricula(false);
                    view.navigate(EditInfoView.class);
                }
            }
        });
    }

    /**
     * Rebuilds the screen from the values currently stored in the application, so repeated calls
     * just redraw with the latest settings.
     */
    private void updateChargeInfo() {
        view.setFileDownloadStatus(FileDownloadStatus.NOT_DOWNLOADED_YET);

        ChargeInfo chargeInfo = new ChargeInfo(app);
        view.setChargeInfo(chargeInfo);
        view.updateLayoutRevenda(app.isRevenda());

        // Without a UNB there is nothing to ask the server, so no request is made.
        if (chargeInfo.getUnb() != null) {
            requestManager.getChargeInfoAsync(chargeInfo, this);
        }
    }

    /**
     * Retrofit callback for getChargeInfoAsync. The view receives the body on a 2xx reply and null
     * on a non-2xx reply or a failure.
     */
    @Override
    public void onResponse(Call<ApiChargeInfo> call, Response<ApiChargeInfo> response) {
        if (response.isSuccessful()) {
            ApiChargeInfo chargeInfo = response.body();
            view.setChargeServerInfo(chargeInfo);
        } else {
            view.setChargeServerInfo(null);
        }
    }

    @Override
    public void onFailure(Call<ApiChargeInfo> call, Throwable t) {
        view.setChargeServerInfo(null);
    }

    /**
     * Runs the download on a background thread and hands the resulting status to the view on the
     * main thread in onPostExecute.
     */
    private class GetChargeTask extends AsyncTask<Void, Void, FileDownloadStatus> {

        @Override
        protected FileDownloadStatus doInBackground(Void... params) {
            // Resellers download using the connection settings in InfoRevenda. Other users
            // download with ChargeInfo, after which remuneration data is fetched with the same
            // ChargeInfo; only the charge status is returned.
            if (app.isRevenda()) {
                InfoRevenda infoRevenda = new InfoRevenda(app);
                return requestManager.getCharge(infoRevenda);
            } else {
                ChargeInfo chargeInfo = new ChargeInfo(app);
                FileDownloadStatus fileDownloadStatus = requestManager.getCharge(false, chargeInfo);
                requestManager.getRemuneration(false, chargeInfo);
                return fileDownloadStatus;
            }
        }

        @Override
        protected void onPostExecute(FileDownloadStatus fileDownloadStatus) {
            view.setFileDownloadStatus(fileDownloadStatus);
        }
    }
}
