package br.com.evmevo.vendas.mobilidade.contingenciadescarga.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.evmevo.persistence.view.AbstractDialogFragment;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.R;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.EditInfoPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;

import timber.log.Timber;

public class EditInfoViewImpl extends AbstractDialogFragment<EditInfoPresenter> implements EditInfoView, View.OnClickListener {
    /**
     * The Edit fields are bound in onAfterSetContentView, so every method that reads them depends
     * on that having run first.
     */
    private EditText unbEditText;
    private EditText areaEditText;
    private EditText setorEditText;
    private EditText matriculaEditText;
    private LinearLayout uasLayout;
    
    // Campos de revenda
    private EditText webServiceEditText;
    private EditText portalEditText;
    private EditText empresaEditText;
    private EditText filialEditText;
    private LinearLayout revendaLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.identify_dialog, container, false);
    }

    @Override
    public void onAfterSetContentView() {
        this.unbEditText = findView(R.id.et_unb);
        this.areaEditText = findView(R.id.et_area);
        this.setorEditText = findView(R.id.et_setor);
        this.matriculaEditText = findView(R.id.et_matricula);
        this.uasLayout = findView(R.id.uas_layout);

        // The matrícula field has no watcher, so typing there never calls presenter.onTextChanged.
        this.unbEditText.addTextChangedListener(new MyTextWatcher());
        this.areaEditText.addTextChangedListener(new MyTextWatcher());
        this.setorEditText.addTextChangedListener(new MyTextWatcher());


        // Campos de revenda
        this.webServiceEditText = findView(R.id.et_webservice);
        // The web service field always begins with this prefix, and HttpTextWatcher restores it if
        // removed.
        webServiceEditText.setText("http://");
        // Places the cursor after the prefix so typing continues the URL.
        Selection.setSelection(webServiceEditText.getText(),
                webServiceEditText.getText().length());

        this.portalEditText = findView(R.id.et_portal);
        this.empresaEditText = findView(R.id.et_empresa);
        this.filialEditText = findView(R.id.et_filial);
        this.revendaLayout = findView(R.id.revenda_layout);

        // Registered after the initial setText, so placing the prefix does not notify the
        // presenter.
        webServiceEditText.addTextChangedListener(new HttpTextWatcher());
        this.portalEditText.addTextChangedListener(new MyTextWatcher());
        this.empresaEditText.addTextChangedListener(new MyTextWatcher());
        this.filialEditText.addTextChangedListener(new MyTextWatcher());


        findView(R.id.identify_dialog_cancel).setOnClickListener(this);
        findView(R.id.identify_dialog_save).setOnClickListener(this);

        // The keyboard is requested 200 ms later rather than now.
        openKeyboardDelayed();
    }

    @Override
    public void setChargeInfo(ChargeInfo chargeInfo, String recentMatricula, boolean isRevenda) {
        // A non-empty recent matrícula fills only the matrícula field and leaves every other field
        // untouched.
        if (recentMatricula != null && !recentMatricula.isEmpty()) {
            matriculaEditText.setText(recentMatricula);
        } else {
            // UNB, area and setor are restored only when all three are non-null. Each clear and
            // append fires MyTextWatcher, so the presenter sees intermediate states.
            if (chargeInfo.getUnb() != null && chargeInfo.getArea() != null && chargeInfo.getSetor() != null) {
                unbEditText.setText("");
                areaEditText.setText("");
                setorEditText.setText("");

                unbEditText.append(chargeInfo.getUnb());
                areaEditText.append(chargeInfo.getArea());
                setorEditText.append(chargeInfo.getSetor());
            }
            // Revenda fields are restored only in revenda mode and when all four values are
            // non-null.
            if (isRevenda && chargeInfo.webService != null && chargeInfo.portal != null
                    && chargeInfo.empresa != null && chargeInfo.filial != null) {
                webServiceEditText.setText("");
                portalEditText.setText("");
                empresaEditText.setText("");
                filialEditText.setText("");

                webServiceEditText.setText(chargeInfo.webService);
                portalEditText.setText(chargeInfo.portal);
                empresaEditText.setText(chargeInfo.empresa);
                filialEditText.setText(chargeInfo.filial);
            }
        }
    }

    @Override
    public void setValidInfo(boolean enabled) {
        // Driven by the presenter after each onTextChanged call and controls only the Save button.
        findView(R.id.identify_dialog_save).setEnabled(enabled);
    }

    @Override
    public void hideFields(boolean matriculaWasChecked, boolean isRevenda) {
        // In revenda mode the revenda and UAS blocks show and the UNB and matrícula inputs hide.
        // Otherwise a checked matrícula shows only the matrícula input and hides the UAS block,
        // and an unchecked one does the reverse.
        if (isRevenda) {
            this.revendaLayout.setVisibility(View.VISIBLE);
            this.uasLayout.setVisibility(View.VISIBLE);

            this.unbEditText.setVisibility(View.GONE);
            this.matriculaEditText.setVisibility(View.GONE);
        } else {
            this.revendaLayout.setVisibility(View.GONE);
            this.unbEditText.setVisibility(View.VISIBLE);

            this.uasLayout.setVisibility(matriculaWasChecked ? View.GONE : View.VISIBLE);
            this.matriculaEditText.setVisibility(matriculaWasChecked ? View.VISIBLE : View.GONE);
        }
    }

    private void openKeyboardDelayed() {
        Handler handler = new Handler();
        // The target field is chosen when the runnable fires, so it follows whatever hideFields
        // set in the meantime. Any failure, such as a missing context, is only logged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText edit;
                    if (revendaLayout.getVisibility() == View.VISIBLE)
                        edit = findView(R.id.et_webservice);
                    else
                        edit = findView(R.id.et_unb);
                    if (edit != null) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    }
                } catch (Exception e) {
                    Timber.e(e, "error opening keyboard");
                }
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identify_dialog_cancel:
                presenter.cancel();
                break;
            case R.id.identify_dialog_save:
                // The ChargeInfo carries every field, including hidden ones, and the matrícula is
                // passed separately as raw text.
                presenter.save(getChargeInfo(), matriculaEditText.getText().toString());
                break;
        }
    }

    /**
     * Builds a fresh ChargeInfo from the current text of all seven data fields; empty fields
     * become empty strings, never null.
     */
    private ChargeInfo getChargeInfo() {
        ChargeInfo chargeInfo = new ChargeInfo();
        chargeInfo.setUnb(this.unbEditText.getText().toString());
        chargeInfo.setArea(this.areaEditText.getText().toString());
        chargeInfo.setSetor(this.setorEditText.getText().toString());

        chargeInfo.webService = this.webServiceEditText.getText().toString();
        chargeInfo.portal = this.portalEditText.getText().toString();
        chargeInfo.empresa = this.empresaEditText.getText().toString();
        chargeInfo.filial = this.filialEditText.getText().toString();

        return chargeInfo;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ContingenciaDialog;
    }

    /**
     * Only onTextChanged acts, so the presenter sees each change with the already updated text.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onTextChanged(getChargeInfo());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class HttpTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onTextChanged(getChargeInfo());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().startsWith("http://")) {
                webServiceEditText.setText("http://");
                Selection.setSelection(webServiceEditText.getText(),
                        webServiceEditText.getText().length());
            }
        }
    }
}
