/*
 * Drives the form where the user enters charge identification: either a matricula code or the
 * unb/area/setor values, plus webservice, portal, empresa and filial for resellers. onViewReady
 * fills the form from the application and hides fields according to the matricula and reseller
 * flags. onTextChanged enables saving while the user types. save validates again, reports the
 * first missing field in a Toast, stores the values in the application and returns to the previous
 * screen.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.presentation;

import android.os.Bundle;
import android.widget.Toast;

import br.com.evmevo.persistence.presentation.AbstractPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.EditInfoPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view.EditInfoView;

public class EditInfoPresenterImpl extends AbstractPresenter<EditInfoView, ContingenciaApplication> implements EditInfoPresenter {

    @Override
    public void onStart(Bundle icicle) {
    }

    @Override
    public void onViewReady() {
        ChargeInfo chargeInfo = new ChargeInfo(app);
        view.setChargeInfo(chargeInfo, app.getCodMatricula(), app.isRevenda());
        view.hideFields(app.isChargeByMatricula(), app.isRevenda());
    }

    /**
     * Input counts as valid whenever a matricula code is already stored in the application,
     * whatever the typed fields contain. Otherwise every required field must be filled.
     */
    @Override
    public void onTextChanged(ChargeInfo chargeInfo) {
        boolean ok;

        if (app.isRevenda()) {
            // Resellers need area, setor, webservice, empresa and filial; portal is optional and
            // UNB is not required.
            ok = !isEmptyOrNull(app.getCodMatricula()) || (
                    !isEmptyOrNull(chargeInfo.getArea()) &&
                            !isEmptyOrNull(chargeInfo.getSetor()) &&
                            !isEmptyOrNullWebservice(chargeInfo.webService) &&
                            !isEmptyOrNull(chargeInfo.empresa) &&
                            !isEmptyOrNull(chargeInfo.filial));
        } else {
            // Other users need unb, area and setor.
            ok = !isEmptyOrNull(app.getCodMatricula()) || (
                    !isEmptyOrNull(chargeInfo.getUnb()) &&
                            !isEmptyOrNull(chargeInfo.getArea()) &&
                            !isEmptyOrNull(chargeInfo.getSetor()));
        }

        view.setValidInfo(ok);
    }

    @Override
    public void save(ChargeInfo chargeInfo, String codMatricula) {
        boolean isRevenda = app.isRevenda();
        // With lookup by matricula active for a non-reseller, only the code is stored and no other
        // field is checked.
        if (codMatricula != null && app.isChargeByMatricula() && !isRevenda) {
            app.setCodMatricula(codMatricula);
        } else {
            if (isRevenda) {
                // Checks run in a fixed order and stop at the first empty field, so each attempt
                // shows one message. For example, with both empresa and filial empty, only empresa
                // is reported.
                if (chargeInfo.webService.isEmpty()) {
                    Toast.makeText(app, "Preencha o Webservice", Toast.LENGTH_LONG).show();
                    return;
                } else if (chargeInfo.empresa.isEmpty()) {
                    Toast.makeText(app, "Preencha a empresa", Toast.LENGTH_LONG).show();
                    return;
                } else if (chargeInfo.filial.isEmpty()) {
                    Toast.makeText(app, "Preencha a filial", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (chargeInfo.getUnb().isEmpty()) {
                    Toast.makeText(app, "Preencha a UNB", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Area and setor are required for both kinds of user.
            if (chargeInfo.getArea().isEmpty()) {
                Toast.makeText(app, "Preencha a area", Toast.LENGTH_LONG).show();
                return;
            } else if (chargeInfo.getSetor().isEmpty()) {
                Toast.makeText(app, "Preencha a setor", Toast.LENGTH_LONG).show();
                return;
            }

            if (isRevenda) {
                // Resellers may leave UNB empty, in which case 0 is stored. Every numeric field
                // must parse as a long, or parseLong throws NumberFormatException.
                app.saveChargeInfo(chargeInfo.getUnb().isEmpty() ? 0 : Long.parseLong(chargeInfo.getUnb()),
                        Long.parseLong(chargeInfo.getArea()), Long.parseLong(chargeInfo.getSetor()),
                        chargeInfo.webService, chargeInfo.portal, chargeInfo.empresa, chargeInfo.filial);
            } else {
                app.saveChargeInfo(Long.parseLong(chargeInfo.getUnb()), Long.parseLong(chargeInfo.getArea()), Long.parseLong(chargeInfo.getSetor()));
            }
        }
        // Reached only after a save, since every validation failure returns above and keeps the
        // user on the form.
        view.back();
    }

    @Override
    public void cancel() {
        view.back();
    }

    private boolean isEmptyOrNull(String value) {
        return value == null || value.isEmpty();
    }

    private boolean isEmptyOrNullWebservice(String value) {
        return value == null || value.isEmpty() || value.equals("http://");
    }
}
