package br.com.evmevo.vendas.mobilidade.contingenciadescarga.model;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ChargeInfo;

import com.google.gson.annotations.SerializedName;

/**
 * UNB, area and setor of a salesman, as /api/salesman/{matricula} returns them.
 */
public class ApiMatriculaInfo {
    @SerializedName("unb")
    public String unb;

    @SerializedName("area")
    public String area;

    @SerializedName("setor")
    public String setor;

    /**
     * The reseller fields are empty, as they are for a charge saved without them.
     */
    public ChargeInfo toChargeInfo() {
        return new ChargeInfo(unb, area, setor, "", "", "", "");
    }
}
