/*
 * Gson-mapped server reply saying whether a charge file exists and when the server last received
 * it.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiChargeInfo {
    @SerializedName("exists")
    public boolean exists;

    @SerializedName("lastReceivedAt")
    public Date lastReceivedAt;
}
