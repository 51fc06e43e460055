/*
 * Drives the discharge screen: it finds the newest .zip in the device's vendas/descarga folder,
 * shows its details and upload state, and starts sending it. onResume runs LoadFileTask, whose
 * onPostExecute calls updateFileStatus. Sending goes through DischargeController, which reports
 * back through dischargeProgress and so refreshes the screen again. fileUploadInfo and
 * fileUploadStatus are shared across these calls and hold the current file and the result of the
 * last send. The presenter also observes the application, so reseller settings edited elsewhere
 * reach the view.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation;

import android.os.AsyncTask;
import android.os.Bundle;

import br.com.evmevo.persistence.presentation.AbstractPresenter;
import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.DischargeController;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.RequestManager;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.DischargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.DischargeView;

import java.io.File;
import java.util.Date;

import timber.log.Timber;

public class DischargePresenterImpl extends AbstractPresenter<DischargeView, ContingenciaApplication> implements
        DischargePresenter, DischargeController.DischargeFinishListener,
        ContingenciaApplication.DischargeInfoChangedObserver {

    private RequestManager requestManager;
    /**
     * Created once in onStart and refilled from the current file on each updateFileStatus call.
     */
    private FileUploadInfo fileUploadInfo;
    /**
     * Null means no send result is known for the file currently shown. It is cleared whenever the
     * newest zip changes.
     */
    private FileUploadStatus fileUploadStatus;

    @Override
    public void onStart(Bundle icicle) {
        requestManager = new RequestManager();
        fileUploadInfo = new FileUploadInfo();
    }

    @Override
    public void onViewReady() {
        app.registerDischargeInfoObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.unRegisterDischargeInfoObserver(this);
    }

    @Override
    public void onResume() {
        // Rescans on every resume, so a zip added while the screen was in the background is picked
        // up.
        new LoadFileTask().execute();
    }

    @Override
    public void sendFile() {
        // This presenter is passed as the DischargeFinishListener, so progress events arrive in
        // dischargeProgress.
        new DischargeController(this).sendDischarge();
    }

    /**
     * Returns the most recently modified .zip directly inside the descarga folder, matching the
     * extension case-insensitively. Returns null when the folder is missing or holds no zip. For
     * example, a.zip at time 100 and B.ZIP at time 200 gives B.ZIP.
     */
    private File getDischargeFile() {
        File dischargeFolder = new File(System.getenv("EXTERNAL_STORAGE"));
        // listFiles returns null when the path is not a readable directory; the check below treats
        // that as no file.
        File[] files = new File(dischargeFolder.getAbsolutePath() + "/vendas/descarga/").listFiles();
        File file = null;

        if (files != null) {
            for (File f : files) {
                if (!f.isDirectory() && f.getName().toLowerCase().endsWith(".zip")) {
                    // A strict less-than keeps the first file seen when two files share the same
                    // timestamp.
                    if (file == null || file.lastModified() < f.lastModified()) {
                        file = f;
                    }
                }
            }
        }
        return file;
    }

    private void updateFileStatus() {
        File file = getDischargeFile();
        if (file == null) {
            view.showNotFound();
        } else {
            // A different modification time means a new or rewritten zip, so the result of the
            // previous send no longer applies.
            if (fileUploadInfo.getLocalTimestamp() != file.lastModified()) {
                fileUploadStatus = null;
            }
            fileUploadInfo.fill(file);
            // fill sets nothing when the zip's XML cannot be read, so there is no file to show.
            if (fileUploadInfo.getFile() == null) {
                view.showNotFound();
                return;
            }

            // When a charge is forced, the stored unb, area and setor are left as they are instead
            // of being replaced by the file's values.
            if (!app.getChargeForce()) {
                saveFilePreferences(fileUploadInfo);
            }
            fileUploadInfo.setLastSentDate(app.getLastSentDate());
            // The file counts as already sent only when its modification time equals the one
            // recorded after the last successful send. For example, recorded 1500 with file 1500
            // gives true, while a file rewritten at 1600 gives false.
            Long timestamp = app.getLastModifiedAndSentDate();
            fileUploadInfo.setAlreadySent((timestamp != null) && (timestamp == fileUploadInfo.getLocalTimestamp()));
            view.updateFileInfo(fileUploadInfo, fileUploadStatus);

            view.updateLayoutRevenda(app.isRevenda());
            view.updateWebServiceRevenda(app.getChargeWebService());
            view.updatePortalRevenda(app.getChargePortal());
            view.updateEmpresaRevenda(app.getChargeEmpresa());
            view.updateFilialRevenda(app.getChargeFilial());
        }
    }

    /**
     * Copies unb, area and setor read from the zip into the application. Any value that is null or
     * not a valid long makes parseLong throw; the error is logged and the saved info is left
     * unchanged.
     */
    private void saveFilePreferences(FileUploadInfo fileUploadInfo) {
        if (!app.getChargeForce()) {
            try {
                long unb = Long.parseLong(fileUploadInfo.getUnb());
                long area = Long.parseLong(fileUploadInfo.getArea());
                long setor = Long.parseLong(fileUploadInfo.getSetor());

                app.saveChargeInfo(unb, area, setor);
            } catch (Exception exc) {
                Timber.e(exc, "error parsing file info");
            }
        }
    }

    @Override
    public void dischargeProgress(DescargaEnum descargaEnum) {
        // Only the final success and error events change the status and refresh the screen; other
        // DescargaEnum values are ignored.
        if (DescargaEnum.DESCARGA_ENVIADA_COM_SUCESSO.equals(descargaEnum)) {
            fileUploadStatus = FileUploadStatus.SUCCESS;
            updateFileStatus();
        } else if (DescargaEnum.ERRO_DESCARGA.equals(descargaEnum)) {
            fileUploadStatus = FileUploadStatus.UNKNOWN;
            updateFileStatus();
        }
    }

    @Override
    public void onDischargeInfoChanged() {
        // Refreshes only the reseller text fields; the file details stay as they are.
        view.updateWebServiceRevenda(app.getChargeWebService());
        view.updatePortalRevenda(app.getChargePortal());
        view.updateEmpresaRevenda(app.getChargeEmpresa());
        view.updateFilialRevenda(app.getChargeFilial());
    }

    private class SendFileTask extends AsyncTask<Object, Object, FileUploadStatus> {

        @Override
        protected FileUploadStatus doInBackground(Object... params) {
            fileUploadStatus = requestManager.uploadFile(fileUploadInfo);
            if (fileUploadStatus == FileUploadStatus.SUCCESS) {
                app.setLastSentDate(new Date().getTime());
                app.setLastModifiedAndSentDate(fileUploadInfo.getLocalTimestamp());
            }
            return null;
        }

        @Override
        protected void onPostExecute(FileUploadStatus fileUploadStatus) {
            updateFileStatus();
        }
    }

    /**
     * Performs the folder scan off the main thread, then refreshes the screen in onPostExecute.
     */
    private class LoadFileTask extends AsyncTask<Void, Void, File> {
        @Override
        protected synchronized File doInBackground(Void... params) {
            return getDischargeFile();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            Timber.d("post: %s", System.currentTimeMillis());
            updateFileStatus();
        }
    }
}
