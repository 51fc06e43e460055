package br.com.evmevo.service.apiremote;

public final class R {
    private R() {}
}
