/*
 * Fragment for the charge screen that shows local charge file info, the server's availability time
 * and download progress, and forwards user actions to the ChargePresenter. Clicks on the identify
 * button or the info card lead to identify, directly or, in revenda mode, only after a password
 * dialog accepts a date-derived password. Tapping the download button starts the send animation
 * and calls getFile; the presenter later reports back through setFileDownloadStatus, which runs
 * the reverse animation. Views are looked up only after the layout is set, so listeners and
 * controllers are created in onAfterSetContentView.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import br.com.evmevo.persistence.view.AbstractFragment;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.FileDownloadStatus;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.R;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.ChargePresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.ChargeView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.RevendaView;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.widget.AnimationController;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ChargeViewImpl extends AbstractFragment<ChargePresenter> implements ChargeView,
        View.OnClickListener, RevendaView {

    /**
     * Both controllers act on the same button and flipper with mirrored arguments (0 to 1, then 1
     * to 0): sendController runs on the download click and afterSendController when a status
     * arrives.
     */
    private AnimationController sendController;
    private AnimationController afterSendController;
    /**
     * Formats server receive times as relative Portuguese text.
     */
    private PrettyTime prettyTime;
    private Animation shake;
    private InputMethodManager imm;

    public ChargeViewImpl() {
        prettyTime = new PrettyTime(new Locale("pt"));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_charge, container, false);
    }

    @Override
    public void onAfterSetContentView() {
        findView(R.id.bt_identify).setOnClickListener(this);
        findView(R.id.card_charge_info_details).setOnClickListener(this);
        findView(R.id.charge_file_get).setOnClickListener(this);
        sendController = new AnimationController(
                findView(R.id.charge_file_get),
                findView(R.id.file_get_flipper),
                R.anim.anim_on,
                0, 1, getContext());

        afterSendController = new AnimationController(
                findView(R.id.charge_file_get),
                findView(R.id.file_get_flipper),
                R.anim.anim_off,
                1, 0, getContext());

        ((ProgressBar) findView(R.id.file_get_pb)).getIndeterminateDrawable()
                .setColorFilter(new LightingColorFilter(0xFFFFFF, 0xFFFFFF));

        // Shake animation replayed on the password field each time a wrong password is entered.
        shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

        // Kept so the password dialog can raise the soft keyboard.
        imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.bt_identify || id == R.id.card_charge_info_details) {
            showIdentify();
        } else if (id == R.id.charge_file_get) {
            // The animation starts before the request; setFileDownloadStatus later runs the
            // reverse animation.
            sendController.run();
            presenter.getFile();
        }
    }

    private void showIdentify() {

        // The revenda flag is read from the application object on every click, so a change takes
        // effect without recreating the fragment.
        boolean isRevenda = ((ContingenciaApplication) ContingenciaApplication.getInstance()).isRevenda();
        if (isRevenda) {
            getPassword();
        } else {
            presenter.identify();
        }
    }


    @Override
    public void setChargeInfo(ChargeInfo chargeInfo) {
        ViewFlipper cardChargeInfoFlipper = findView(R.id.card_charge_info_flipper);
        // A null unb marks the info as failed: flipper child 0 is shown and the sync status and
        // download controls are hidden; otherwise child 1 shows the filled values.
        boolean isFailed = chargeInfo.getUnb() == null;

        cardChargeInfoFlipper.setDisplayedChild(isFailed ? 0 : 1);
        if (!isFailed) {
            setValues(chargeInfo);
        }

        findView(R.id.charge_card_sync_status).setVisibility(isFailed ? View.GONE : View.VISIBLE);
        findView(R.id.file_get_flipper).setVisibility(isFailed ? View.GONE : View.VISIBLE);
    }

    /**
     * webService, portal, empresa and filial must be non-null since isEmpty is called on them; an
     * empty value shows the not_found text, wrapped in the same format string for empresa and
     * filial, while unb, area, setor and the filename are shown as given.
     */
    private void setValues(ChargeInfo info) {
        if (info.webService.isEmpty())
            ((TextView) findView(R.id.card_carga_file_info_webservice))
                    .setText(R.string.not_found);
        else
            ((TextView) findView(R.id.card_carga_file_info_webservice))
                    .setText(info.webService);

        // A non-empty portal is wrapped by the http format string rather than shown raw.
        if (info.portal.isEmpty())
            ((TextView) findView(R.id.card_carga_file_info_portal))
                    .setText(R.string.not_found);
        else
            ((TextView) findView(R.id.card_carga_file_info_portal))
                    .setText(getString(R.string.http, info.portal));

        if (info.empresa.isEmpty())
            ((TextView) findView(R.id.card_carga_file_info_empresa))
                    .setText(getString(R.string.file_info_empresa,
                            getResources().getText(R.string.not_found))
                    );
        else
            ((TextView) findView(R.id.card_carga_file_info_empresa))
                    .setText(getString(R.string.file_info_empresa, info.empresa));

        if (info.filial.isEmpty())
            ((TextView) findView(R.id.card_carga_file_info_filial))
                    .setText(getString(R.string.file_info_filial,
                            getResources().getText(R.string.not_found))
                    );
        else
            ((TextView) findView(R.id.card_carga_file_info_filial))
                    .setText(getString(R.string.file_info_filial, info.filial));

        ((TextView) findView(R.id.card_carga_file_info_unb))
                .setText(getString(R.string.file_info_unb, info.getUnb()));
        ((TextView) findView(R.id.card_carga_file_info_area))
                .setText(getString(R.string.file_info_area, info.getArea()));
        ((TextView) findView(R.id.card_carga_file_info_setor))
                .setText(getString(R.string.file_info_setor, info.getSetor()));
        ((TextView) findView(R.id.card_carga_file_name))
                .setText(info.getChargeFilename());
    }

    @Override
    public void setChargeServerInfo(ApiChargeInfo apiChargeInfo) {
        TextView textView = findView(R.id.card_charge_file_info_date);
        // Null means the server lookup failed, which is distinct from a lookup that found no file
        // (exists false).
        if (apiChargeInfo == null) {
            textView.setText(R.string.card_charge_file_info_date_error);
        } else {
            if (apiChargeInfo.exists) {
                // prettyTime renders lastReceivedAt relative to now, such as a time three hours
                // back, rather than as an absolute timestamp.
                textView.setText(getString(R.string.text_status_available_at,
                        prettyTime.format(apiChargeInfo.lastReceivedAt)));
            } else {
                textView.setText(R.string.card_charge_file_info_date_not_found);
            }
        }
    }

    @Override
    public void setFileDownloadStatus(FileDownloadStatus fileDownloadStatus) {
        // Reverses the send animation before showing the status text and icon taken from the
        // status's resource ids.
        afterSendController.run();
        ((TextView) findView(R.id.charge_file_info_text))
                .setText(fileDownloadStatus.getStringId());
        ((ImageView) findView(R.id.charge_im_clock))
                .setImageDrawable(ContextCompat.getDrawable(getContext(), fileDownloadStatus.getDrawableId()));
    }

    @Override
    public void updateLayoutRevenda(boolean isRevenda) {
        layoutRevenda(isRevenda);
    }

    @Override
    public void getPassword() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.password_dialog, null);

        // Buttons get null listeners here and real ones in the show listener, because the default
        // listener dismisses the dialog on any click; overriding the positive button lets a wrong
        // password keep the dialog open.
        builder.setPositiveButton("Confirmar", null)
                .setNegativeButton("Cancelar", null)
                .setView(view);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            // getButton returns the buttons only once the dialog is shown, hence this wiring
            // inside OnShowListener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

                if (verifyPassword(((TextView) view.findViewById(R.id.et_password))
                        .getText().toString())) {

                    // identify is called before dismissing, and only when the password matches.
                    presenter.identify();
                    dialogInterface.dismiss();
                } else {
                    invalidPassword(view);
                }
            });

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialogInterface.dismiss();
            });
        });
        dialog.show();
        // Runs after show so the focus request targets the displayed dialog's field.
        requestFocusPassword(view);
    }

    @Override
    public void layoutRevenda(boolean isRevenda) {
        // Revenda mode shows the revenda block and hides the unb line; normal mode does the
        // reverse.
        findView(R.id.layout_carga_file_revenda).setVisibility(isRevenda ? View.VISIBLE : View.GONE);
        findView(R.id.card_carga_file_info_unb).setVisibility(isRevenda ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChargeInfoError() {

    }

    // The expected password is day * month * year of the current date
    private boolean verifyPassword(String inputPassword) {
        String decripted;
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added; for example, day 10 and month 4 give a
        // password of 40 times the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        // toString yields plain digits with no separators or decimals, so the typed text must
        // match them exactly, with no spaces or leading zeros.
        decripted = BigDecimal.valueOf(day).multiply(BigDecimal.valueOf(month)).multiply(BigDecimal.valueOf(year)).toString();

        return inputPassword.equals(decripted);
    }

    private void invalidPassword(View view) {
        ((EditText) view.findViewById(R.id.et_password)).startAnimation(shake);
        ((EditText) view.findViewById(R.id.et_password)).requestFocus();
        // The dialog stays open so the user can retry.
        Toast.makeText(getContext(), "Senha inválida", Toast.LENGTH_SHORT).show();
    }

    private void requestFocusPassword(View view) {
        ((EditText) view.findViewById(R.id.et_password)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers the keyboard request to the view's message queue, after the focus
                // change completes; this listener runs on both gaining and losing focus.
                v.post(() -> imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT));
            }
        });
        ((EditText) view.findViewById(R.id.et_password)).requestFocus();
    }
}
