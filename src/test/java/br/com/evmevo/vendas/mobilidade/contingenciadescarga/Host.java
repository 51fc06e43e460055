package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import br.com.evmevo.service.remoteapi.ServicesNames;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.service.CargaService;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.service.DescargaCargaService;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.service.DescargaService;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;
import standin.VendasStandIn;

/**
 * What the phone and its user do around the app in tests and runs: launching it from the
 * launcher, granting permissions, letting the main looper run.
 */
public final class Host {

    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE};

    /** $EXTERNAL_STORAGE, as the build sets it for every run. */
    public static final File STORAGE = new File(System.getenv("EXTERNAL_STORAGE"));
    /** What the stand-in servers keep: the main one (also the reseller's) and the contingency one. */
    public static final File SERVER = new File(STORAGE.getParentFile(), "stand-in-server");
    public static final File CONTINGENCIA = new File(STORAGE.getParentFile(), "stand-in-contingencia");

    private static StandInServer main;
    private static StandInServer contingencia;
    private static int mainPort;

    private Host() {
    }

    /**
     * Starts the main and contingency stand-ins once per run and points the app at them, before
     * any of its APIs is built.
     */
    static synchronized void servers() throws IOException {
        if (main == null) {
            main = new StandInServer(0, SERVER).start();
            mainPort = main.getPort();
            contingencia = new StandInServer(0, CONTINGENCIA).start();
            System.setProperty("API_URL", "http://127.0.0.1:" + mainPort + "/");
            System.setProperty("CONTIGENCIA_API_URL", "http://127.0.0.1:" + contingencia.getPort() + "/");
        }
    }

    public static int mainPort() {
        return mainPort;
    }

    /** The main server goes away (down = true): calls to it throw. */
    public static synchronized void mainDown(boolean down) throws IOException {
        if (down) {
            main.stop();
        } else {
            main = new StandInServer(mainPort, SERVER).start();
        }
    }

    /** Empties the phone's storage and what the servers keep. */
    public static void clean() throws IOException {
        for (File folder : new File[]{STORAGE, SERVER, CONTINGENCIA}) {
            if (folder.exists()) {
                try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder.toPath())).forEach(p -> p.toFile().delete());
                }
            }
        }
    }

    /** Writes a file, with its folders. */
    public static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
        return file;
    }

    public static ContingenciaApplication app() {
        return (ContingenciaApplication) RuntimeEnvironment.getApplication();
    }

    /** The phone's SIM, as the telephony service reports it. */
    public static void sim(String imei, String number) {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(imei);
        shadowOf(telephony).setLine1Number(number);
    }

    /** Launches the app from the launcher and grants the permissions it asks for. */
    public static ActivityController<MainViewImpl> launch() {
        // Vendas isn't on this phone: binding to it fails, as Android's bindService does.
        shadowOf((Application) app()).declareComponentUnbindable(new ComponentName(
                ServicesNames.NAME_VENDAS_PACKAGE.getValue(), ServicesNames.NAME_VENDAS_SERVICE_CARGA.getValue()));
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainViewImpl> controller = Robolectric.buildActivity(MainViewImpl.class, intent).setup();
        grantAsked(controller.get());
        idle();
        return controller;
    }

    /** The user allows what the activity asked for. */
    public static void grantAsked(MainViewImpl activity) {
        // the system's permission screen, answered here
        shadowOf((Application) app()).clearNextStartedActivities();
        shadowOf((Application) app()).grantPermissions(PERMISSIONS);
        int[] results = new int[PERMISSIONS.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(MainPresenter.PERMISSIONS_REQUEST, PERMISSIONS, results);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs the Vendas stand-in and does what Android does between the two apps: each binds the
     * other's service, and the services that the app starts run (see until).
     */
    public static VendasStandIn vendas() {
        VendasStandIn vendas = new VendasStandIn();
        ShadowApplication shadow = shadowOf((Application) app());
        // the user allowed them when Contingência first started
        shadow.grantPermissions(PERMISSIONS);
        ComponentName vendasService = new ComponentName(
                ServicesNames.NAME_VENDAS_PACKAGE.getValue(), ServicesNames.NAME_VENDAS_SERVICE_CARGA.getValue());
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(vendasService), vendasService, vendas.asBinder());
        Intent bind = new Intent().setComponent(VendasStandIn.CONTINGENCIA);
        shadow.setComponentNameAndServiceForBindServiceForIntent(bind, VendasStandIn.CONTINGENCIA,
                Robolectric.buildService(DescargaCargaService.class, bind).create().get().onBind(bind));
        vendas.bind(app());
        until(() -> vendas.contingencia() != null);
        return vendas;
    }

    /** Runs the app's services that were started since the last call, as Android would. */
    private static void runStartedServices() {
        Intent started;
        while ((started = shadowOf((Application) app()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(CargaService.class.getName())) {
                Robolectric.buildService(CargaService.class, started).create().startCommand(0, 1);
            } else if (name.equals(DescargaService.class.getName())) {
                Robolectric.buildService(DescargaService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Lets the main looper and background work run until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            runStartedServices();
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of a TextView, by id. */
    public static String text(View root, int id) {
        if (root.findViewById(id) == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown TextView under root that reads exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
