/*
 * Contract for checking that the Vendas package is installed and sending it charge or discharge
 * status codes.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.util;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.service.remoteapi.DescargaEnum;

public interface Vendas {
    boolean isVendasInstalled();

    void sendStatusChargeToVendas(CargaDescargaEnum status);

    void sendStatusDischargeToVendas(DescargaEnum status);
}
