/*
 * Lists the states of an unload send, each with a Portuguese message and an int code used to pass
 * the state across processes.
 */
package br.com.evmevo.service.remoteapi;

public enum DescargaEnum {
    GERANDO_DESCARGA("Gerando descarga...", 0),
    INICIO_DESCARGA("Iniciando serviço de envio de descarga...", 1),
    ENVIANDO_DESCARGA("Enviando descarga...", 2),
    DESCARGA_JA_ENVIADA("Descarga já foi enviada..", 4),
    DESCARGA_ENVIADA_COM_SUCESSO("Descarga enviada com sucesso.", 5),
    ERRO_INTERNET("Ocorreu um erro ao enviar a descarga, verifique a sua internet.", 6),
    ERRO_DESCARGA("Ocorreu um erro ao enviar a descarga", 7),
    ERRO_GERANDO_DESCARGA("Ocorreu um erro ao enviar a descarga", 8),
    DESCARGA_SEM_PEDIDO("Sem pedidos", 9);

    String message;
    int code;

    DescargaEnum(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan that returns the first constant whose code equals codigo, or null when none
     * matches; for example 5 gives DESCARGA_ENVIADA_COM_SUCESSO and 10 gives null.
     */
    public static DescargaEnum getTipoByCode(int codigo) {
        for (DescargaEnum t : DescargaEnum.values()) {
            if (t.code == codigo) {
                return t;
            }
        }
        return null;
    }
}
