/*
 * Lets a view show or hide its revenda-specific layout.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.view;

public interface RevendaView {
    void layoutRevenda(boolean isRevenda);
}
