/*
 * Shows the discharge file card: the file's identification fields, order count, generation time,
 * send status and a send button. The presenter drives it through the DischargeView and RevendaView
 * callbacks. A click on the send button first runs the send animation and then asks the presenter
 * to send. The presenter answers with updateFileInfo or showNotFound, and updateFileInfo ends by
 * running the after-send animation. The two AnimationController fields are built in
 * onAfterSetContentView, so they exist only once the layout has been inflated.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.evmevo.persistence.view.AbstractFragment;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileUploadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.R;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.DischargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.DischargeView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.RevendaView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.widget.AnimationController;

import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class DischargeViewImpl extends AbstractFragment<DischargePresenter> implements DischargeView, View.OnClickListener, RevendaView {
    /**
     * Run by beforeSend when the send button is clicked; afterSendController is run by afterSend
     * at the end of updateFileInfo.
     */
    private AnimationController sendController;
    private AnimationController afterSendController;
    /**
     * Formats timestamps as relative Portuguese phrases for the generated-at and sent-at labels.
     */
    private PrettyTime prettyTime = new PrettyTime(new Locale("pt"));

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discharge, container, false);
    }

    @Override
    public void onAfterSetContentView() {
        findView(R.id.scroll_container_file_found).setVisibility(View.VISIBLE);
        // This fragment is the only click listener set here, and onClick reacts only to the
        // file_send id.
        findView(R.id.file_send).setOnClickListener(this);
        findView(R.id.card_discharge_info).setVisibility(View.VISIBLE);

        ProgressBar progressBar = findView(R.id.file_send_pb);
        // Multiplying by white keeps each channel and adding white then saturates it to 255, so
        // the spinner is drawn in solid white.
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFFFFFF, 0xFFFFFF));
        // Both controllers act on the same send button and flipper, so the send and after-send
        // animations run on the same views.
        sendController = new AnimationController(findView(R.id.file_send), findView(R.id.file_send_flipper),
                R.anim.anim_on, 0, 1, getContext() );
        afterSendController = new AnimationController(findView(R.id.file_send), findView(R.id.file_send_flipper),
                R.anim.anim_off, 1, 0, getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_send:
                // The animation starts before sendFile so the button reacts at once, even if the
                // presenter replies synchronously.
                beforeSend();
                presenter.sendFile();
                break;
        }
    }

    /**
     * Fills every label of the found-file card and shows that card in place of the not-found one.
     * Null UNB, area or setor values show the not_found string.
     */
    private void displayFileInfo(FileUploadInfo fileInfo, FileUploadStatus status) {
        String notFound = getResources().getString(R.string.not_found);

        ((TextView) findView(R.id.card_discharge_info_unb)).setText(
                getString(R.string.file_info_unb, fileInfo.getUnb() == null ? notFound : fileInfo.getUnb()));

        ((TextView) findView(R.id.card_discharge_file_info_area)).setText(
                getString(R.string.file_info_area, fileInfo.getArea() == null ? notFound : fileInfo.getArea()));

        ((TextView) findView(R.id.card_discharge_file_info_setor)).setText(
                getString(R.string.file_info_setor, fileInfo.getSetor() == null ? notFound : fileInfo.getSetor()));

        TextView filePedidos = findView(R.id.file_discharge_info_pedidos);
        // Zero orders gets a fixed phrase. Any other count is passed as both the plural quantity
        // and the format argument, so 3 selects the plural form with 3 inserted.
        filePedidos.setText(fileInfo.getPedidos() == 0 ? "nenhum pedido" :
                getResources().getQuantityString(R.plurals.n_pedidos, fileInfo.getPedidos(), fileInfo.getPedidos()));

        TextView timeGenerated = findView(R.id.txt_discharge_generated);
        // The sales timestamp is read as epoch milliseconds by Date.
        timeGenerated.setText(getString(R.string.file_info_data, prettyTime.format(new Date(fileInfo.getVendasTimestamp()))));

        String statusText = getString(R.string.text_status_not_sent);
        if(fileInfo.isAlreadySent())
            statusText = getString(R.string.text_status_sent_at, prettyTime.format(new Date(fileInfo.getLastSentDate())));
        // The default status line uses a done icon when the file was already sent and a clock icon
        // otherwise, at text size 25.
        Drawable icon = fileInfo.isAlreadySent() ? ContextCompat.getDrawable(getContext(), R.drawable.ic_done) : ContextCompat.getDrawable(getContext(), R.drawable.ic_clock_filled);
        ((TextView) findView(R.id.discharge_file_info_text)).setTextSize(25);
        updateSyncInfo(statusText, icon, true);

        // The button stays enabled unless the file was sent and no failure is pending. Sent with a
        // null status disables it; sent with a non-SUCCESS status enables it again so the user can
        // retry.
        findView(R.id.file_send).setEnabled(!fileInfo.isAlreadySent() || (status != null && status != FileUploadStatus.SUCCESS));
        findView(R.id.container_file_not_found).setVisibility(View.GONE);
        findView(R.id.container_file_found).setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotFound() {
        findView(R.id.file_send_pb).setVisibility(View.GONE);
        // INVISIBLE keeps the found container's space in the layout, while displayFileInfo hides
        // the not-found one with GONE.
        findView(R.id.container_file_found).setVisibility(View.INVISIBLE);
        findView(R.id.container_file_not_found).setVisibility(View.VISIBLE);
    }

    @Override
    public void updateFileInfo(FileUploadInfo fileInfo, FileUploadStatus status) {
        displayFileInfo(fileInfo, status);
        ((TextView) findView(R.id.file_discharge_name)).setText(fileInfo.getFile().getName());
        // This runs after displayFileInfo so that a failed status replaces the default status text
        // and icon, using the status's own string at the smaller size 15.
        boolean sendFailed = status != null && status != FileUploadStatus.SUCCESS;
        if (sendFailed) {
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_warning_black_24px);
            ((TextView) findView(R.id.discharge_file_info_text)).setTextSize(15);
            updateSyncInfo(getString(status.getStringId()), icon, true);
        }
        // Runs in every case, success or failure, to undo the send animation started by onClick.
        afterSend();
    }

    @Override
    public void updateLayoutRevenda(boolean isRevenda) {
        layoutRevenda(isRevenda);
    }

    @Override
    public void updateWebServiceRevenda(String webService) {
        ((TextView) findView(R.id.card_discharge_info_webservice)).setText(webService.isEmpty() ?
                getResources().getString(R.string.not_found) : webService);
    }

    @Override
    public void updatePortalRevenda(String portal) {
        ((TextView) findView(R.id.card_discharge_file_info_portal)).setText(portal.isEmpty() ?
                getResources().getString(R.string.not_found) : getString(R.string.http, portal));
    }

    @Override
    public void updateEmpresaRevenda(String empresa) {
        ((TextView) findView(R.id.card_discharge_file_info_empresa)).setText(getString(R.string.file_info_empresa,
                empresa.isEmpty() ? getResources().getString(R.string.not_found) : empresa));
    }

    @Override
    public void updateFilialRevenda(String filial) {
        ((TextView) findView(R.id.card_discharge_file_info_filial)).setText(getString(R.string.file_info_filial,
                filial.isEmpty() ? getResources().getString(R.string.not_found) : filial));
    }

    /**
     * Null text or icon leaves that part unchanged. The status card is always shown or hidden
     * according to syncContainer.
     */
    private void updateSyncInfo(@Nullable String text, @Nullable Drawable icon, boolean syncContainer) {
        if (text != null) {
            TextView syncText = findView(R.id.discharge_file_info_text);
            syncText.setText(text);
        }

        if (icon != null) {
            ImageView syncIcon = findView(R.id.discharge_im_clock);
            syncIcon.setImageDrawable(icon);
        }

        findView(R.id.discharge_card_sync_status).setVisibility(syncContainer ? View.VISIBLE : View.GONE);
    }

    private void beforeSend() {
        sendController.run();
    }

    private void afterSend() {
        afterSendController.run();
    }

    @Override
    public void layoutRevenda(boolean revenda) {
        // Revenda mode shows the revenda block and hides the UNB line; otherwise the reverse.
        findView(R.id.layout_discharge_file_revenda).setVisibility(revenda ? View.VISIBLE : View.GONE);
        findView(R.id.card_discharge_info_unb).setVisibility(revenda ? View.GONE : View.VISIBLE);
    }
}
