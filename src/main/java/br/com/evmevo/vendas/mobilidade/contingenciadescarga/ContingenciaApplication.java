/*
 * Application subclass that keeps the charge settings (unb, area, setor, web service, portal,
 * empresa, filial, matricula), the revenda flag, send dates and telephony data in one private
 * SharedPreferences file. When saved charge values differ from the stored ones, it sets a force
 * flag and notifies registered charge and discharge observers. It also builds the Retrofit API
 * clients through RetrofitApiBuilder, caching the principal and contingencia clients as static
 * singletons. It routes Timber logs to Logcat and Crashlytics.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.AbstractDBHelper;
import br.com.evmevo.persistence.AbstractFactory;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.RevendaService;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.RetrofitApiBuilder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContingenciaApplication extends AbstractApplication {

    /**
     * CrashlyticsTree reads this field, so it must be assigned before the tree is planted.
     */
    private FirebaseCrashlytics crashlytics;

    /**
     * Name of the single preference file. Every getter and setter below goes through
     * getSharedPreferences() with this name.
     */
    private static final String PREFERENCE_FILE_KEY = BuildConfig.APPLICATION_ID + ".PREFERENCE_FILE_KEY";
    private static final String PREFERENCE_FIELD_LAST_MODIFIED_SENT_FILE = "last_file_sent_modification_date";
    private static final String PREFERENCE_FIELD_LAST_SENT_DATE = "last_sent_date";
    private static final String PREFERENCE_FIELD_CHARGE_UNB = "charge_unb";
    private static final String PREFERENCE_FIELD_CHARGE_AREA = "charge_area";
    private static final String PREFERENCE_FIELD_CHARGE_SETOR = "charge_setor";
    private static final String PREFERENCE_FIELD_CHARGE_FORCE_SAVED = "charge_force";
    private static final String PREFERENCE_MD5_DISCHARGE = "md5_discharge";
    private static final String PREFERENCE_FIELD_CHARGE_HELP_DISPLAYED = "charge_help_displayed";
    private static final String PREFERENCE_IMEI = "imei";
    private static final String PREFERENCE_SIM_NUMBER = "sim_number";
    private static final String PREFERENCE_FIELD_CHARGE_WEB_SERVICE = "charge_web_service";
    private static final String PREFERENCE_FIELD_CHARGE_PORTAL = "charge_portal";
    private static final String PREFERENCE_FIELD_CHARGE_EMPRESA = "charge_empresa";
    private static final String PREFERENCE_FIELD_CHARGE_FILIAL = "charge_filial";
    private static final String PREFERENCE_FIELD_CHARGE_WITH_MATRICULA = "charge_with_matricula";
    private static final String PREFERENCE_FIELD_CHARGE_MATRICULA = "charge_matricula";

    private static final String PREFERENCE_REVENDA = "revenda";

    /**
     * Static, so the same instance is shared by every caller; each is created on first use by its
     * synchronized getter.
     */
    private static API apiPrincipal;
    private static API apiContingencia;

    /**
     * Lists are notified in registration order. The register methods ignore an observer that is
     * already present, judged by equals.
     */
    private List<ChargeInfoChangedObserver> chargeInfoChangedObservers = new ArrayList<>();
    private List<DischargeInfoChangedObserver> dischargeInfoChangedObservers = new ArrayList<>();

    /**
     * No database helper is supplied; the state this class keeps lives in SharedPreferences.
     */
    @Override
    protected AbstractDBHelper createDBHelper() {
        return null;
    }

    @Override
    protected void onCreated() {

        // Inicializa crashlytics
        crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        // Init timber
        Timber.plant(new CrashlyticsTree());
    }

    // Skips verbose and debug messages; everything else goes to Logcat as an error and to Crashlytics
    private class CrashlyticsTree extends Timber.Tree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG)
                return;

            Log.e(tag, message, t);

            // Every kept message becomes a Crashlytics log line, and a throwable, when present, is
            // also recorded as an exception.
            crashlytics.log(message);

            if (t != null) {
                crashlytics.recordException(t);
            }
        }
    }

    @Override
    protected AbstractFactory createFactory() {
        return new ContingenciaFactory();
    }

    public String getCodMatricula() {
        // Returns an empty string, not null, when no matricula was ever stored.
        return this.getPreferencesString(PREFERENCE_FIELD_CHARGE_MATRICULA);
    }

    public void setCodMatricula(String codMatricula) {
        // Observers are told about the change on every call, even when the new value equals the
        // old one.
        this.setPreferencesString(PREFERENCE_FIELD_CHARGE_MATRICULA, codMatricula);

        // Notify observer
        for (ChargeInfoChangedObserver observer : chargeInfoChangedObservers) {
            observer.onMatriculaChanged();
        }
    }

    public void setIsChargeByMatricula(boolean isChargeByMatricula){
        this.setPreferencesBoolean(PREFERENCE_FIELD_CHARGE_WITH_MATRICULA, isChargeByMatricula);
    }

    public boolean isChargeByMatricula(){
        // Defaults to true when the flag was never stored.
        return this.getPreferencesBoolean(PREFERENCE_FIELD_CHARGE_WITH_MATRICULA, true);
    }

    public void setMd5Discharge(String md5Discharge){
        this.setPreferencesString(PREFERENCE_MD5_DISCHARGE, md5Discharge);
    }

    public String getMd5Discharge() {
        return this.getPreferencesString(PREFERENCE_MD5_DISCHARGE);
    }

    public void registerChargeInfoObserver(ChargeInfoChangedObserver observer) {
        if (!chargeInfoChangedObservers.contains(observer)) {
            chargeInfoChangedObservers.add(observer);
        }
    }

    /**
     * Returns true only if the observer was registered.
     */
    public boolean unRegisterChargeInfoObserver(ChargeInfoChangedObserver observer) {
        return chargeInfoChangedObservers.remove(observer);
    }

    public void registerDischargeInfoObserver(DischargeInfoChangedObserver observer) {
        if (!dischargeInfoChangedObservers.contains(observer)) {
            dischargeInfoChangedObservers.add(observer);
        }
    }

    public boolean unRegisterDischargeInfoObserver(DischargeInfoChangedObserver observer) {
        return dischargeInfoChangedObservers.remove(observer);
    }

    /**
     * Synchronized on the class, so two threads making the first call concurrently still get one
     * shared instance.
     */
    public static synchronized API getContingenciaAPI() {
        if (apiContingencia == null) {
            apiContingencia = new RetrofitApiBuilder().buildContingenciaAPI();
        }

        return apiContingencia;
    }

    public static synchronized API getAPI() {
        if (apiPrincipal == null) {
            apiPrincipal = new RetrofitApiBuilder().buildPrincipalAPI();
        }

        return apiPrincipal;
    }

    /**
     * Unlike the two API getters, this builds a new service on every call and caches nothing.
     */
    public RevendaService getRevendaService(String url) {
        return new RetrofitApiBuilder().buildRevendaService(url);
    }

    private SharedPreferences getSharedPreferences() {
        return this.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    public void setLastModifiedAndSentDate(long lastModifiedSentFileDate) {
        this.setPreferencesLong(PREFERENCE_FIELD_LAST_MODIFIED_SENT_FILE, lastModifiedSentFileDate);
    }

    /**
     * Returns null when nothing is stored, because of the -1 sentinel in getPreferencesLong.
     */
    public Long getLastModifiedAndSentDate() {
        return this.getPreferencesLong(PREFERENCE_FIELD_LAST_MODIFIED_SENT_FILE);
    }

    public void setLastSentDate(long lastSentDate) {
        this.setPreferencesLong(PREFERENCE_FIELD_LAST_SENT_DATE, lastSentDate);
    }

    public Long getLastSentDate() {
        return this.getPreferencesLong(PREFERENCE_FIELD_LAST_SENT_DATE);
    }

    public Long getChargeUnb() {
        return this.getPreferencesLong(PREFERENCE_FIELD_CHARGE_UNB);
    }

    public Long getChargeArea() {
        return this.getPreferencesLong(PREFERENCE_FIELD_CHARGE_AREA);
    }

    public Long getChargeSetor() {
        return this.getPreferencesLong(PREFERENCE_FIELD_CHARGE_SETOR);
    }


    /**
     * Called only with true, from the saveChargeInfo overloads; nothing in this class resets it.
     */
    private void setChargeForce(boolean saved) {
        this.setPreferencesBoolean(PREFERENCE_FIELD_CHARGE_FORCE_SAVED, saved);
    }

    public boolean getChargeForce() {
        return this.getPreferencesBoolean(PREFERENCE_FIELD_CHARGE_FORCE_SAVED);
    }

    public void setIsRevenda(boolean isRevenda) {
        this.setPreferencesBoolean(PREFERENCE_REVENDA, isRevenda);
    }

    public boolean isRevenda() {
        return this.getPreferencesBoolean(PREFERENCE_REVENDA, false);
    }

    public String getChargeWebService() {
        return this.getPreferencesString(PREFERENCE_FIELD_CHARGE_WEB_SERVICE);
    }

    public String getChargePortal() {
        return this.getPreferencesString(PREFERENCE_FIELD_CHARGE_PORTAL);
    }

    public String getChargeEmpresa() {
        return this.getPreferencesString(PREFERENCE_FIELD_CHARGE_EMPRESA);
    }

    public String getChargeFilial() {
        return this.getPreferencesString(PREFERENCE_FIELD_CHARGE_FILIAL);
    }

    /**
     * compareChargeInfo stores the three numbers whether or not they changed. Observers and the
     * force flag fire only when it reports a change.
     */
    public void saveChargeInfo(long unb, long area, long setor) {
        boolean isChargeInfoChanged = this.compareChargeInfo(unb, area, setor);

        if (isChargeInfoChanged) {
            this.setChargeForce(true);

            // Notify observer
            for (ChargeInfoChangedObserver observer : chargeInfoChangedObservers) {
                observer.onChargeInfoChanged();
            }

            // Notify observer
            for (DischargeInfoChangedObserver observer : dischargeInfoChangedObservers) {
                observer.onDischargeInfoChanged();
            }
        }
    }

    /**
     * Old strings must be read before the writes below, or every comparison would see the new
     * values.
     */
    public void saveChargeInfo(long unb, long area, long setor, String webService, String portal, String empresa, String filial) {

        String chargeWebService = this.getChargeWebService();
        // Unset strings come back as "" rather than null. For example, stored "" and new "ws"
        // gives !"".equals("ws"), which is true, so a first save counts as a change.
        boolean webServiceHasChanged = chargeWebService == null || !chargeWebService.equals(webService);
        String chargePortal = this.getChargePortal();
        boolean portalHasChanged = chargePortal != null && !chargePortal.equals(portal);
        String chargeEmpresa = this.getChargeEmpresa();
        boolean empresaHasChanged = chargeEmpresa != null && !chargeEmpresa.equals(empresa);
        String chargeFilial = this.getChargeFilial();
        boolean filialHasChanged = chargeFilial != null && !chargeFilial.equals(filial);

        this.setPreferencesString(PREFERENCE_FIELD_CHARGE_WEB_SERVICE, webService);
        this.setPreferencesString(PREFERENCE_FIELD_CHARGE_PORTAL, portal);
        this.setPreferencesString(PREFERENCE_FIELD_CHARGE_EMPRESA, empresa);
        this.setPreferencesString(PREFERENCE_FIELD_CHARGE_FILIAL, filial);

        // From here on, webServiceHasChanged means any of the four strings changed.
        webServiceHasChanged |= portalHasChanged || empresaHasChanged || filialHasChanged;

        boolean isChargeInfoChanged = this.compareChargeInfo(unb, area, setor);

        if (isChargeInfoChanged || webServiceHasChanged) {
            this.setChargeForce(true);

            // Notify observer
            for (ChargeInfoChangedObserver observer : chargeInfoChangedObservers) {
                observer.onChargeInfoChanged();
            }

            // Notify observer
            for (DischargeInfoChangedObserver observer : dischargeInfoChangedObservers) {
                observer.onDischargeInfoChanged();
            }
        }
    }

    /**
     * A missing or different unb always counts as a change, while area and setor count only if a
     * value was stored before. For example, stored unb 12, no area and setor 5, called with (12,
     * 3, 5), returns false and then stores all three. The Long-to-long comparisons unbox, so
     * values are compared rather than references.
     */
    private boolean compareChargeInfo(long unb, long area, long setor) {
        boolean isChargeInfoChanged = false;

        Long chargeUnb = this.getChargeUnb();

        if (chargeUnb == null || chargeUnb != unb) {
            isChargeInfoChanged = true;
        }

        Long chargeArea = this.getChargeArea();

        if (chargeArea != null && chargeArea != area) {
            isChargeInfoChanged = true;
        }

        Long chargeSetor = this.getChargeSetor();

        if (chargeSetor != null && chargeSetor != setor) {
            isChargeInfoChanged = true;
        }

        // Writes happen after all three reads, so the comparisons see the previous values.
        this.setPreferencesLong(PREFERENCE_FIELD_CHARGE_UNB, unb);
        this.setPreferencesLong(PREFERENCE_FIELD_CHARGE_AREA, area);
        this.setPreferencesLong(PREFERENCE_FIELD_CHARGE_SETOR, setor);

        return isChargeInfoChanged;
    }


    public boolean isChargeHelpDisplayed() {
        return getPreferencesBoolean(PREFERENCE_FIELD_CHARGE_HELP_DISPLAYED);
    }

    public void setChargeHelpDisplayed(boolean chargeHelpDisplayed) {
        this.setPreferencesBoolean(PREFERENCE_FIELD_CHARGE_HELP_DISPLAYED, chargeHelpDisplayed);
    }


    private void setPreferencesLong(String key, long value) {
        // Longs and booleans are written with commit, which is synchronous; strings use apply,
        // which is asynchronous.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private Long getPreferencesLong(String key) {
        // A stored -1 cannot be told apart from a missing key; both yield null.
        long aLong = getSharedPreferences().getLong(key, -1);
        return aLong != -1 ? aLong : null;
    }

    private void setPreferencesBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private boolean getPreferencesBoolean(String key) {
        return getPreferencesBoolean(key, false);
    }

    private boolean getPreferencesBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void setPreferencesString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getPreferencesString(String key) {
        // An empty string is the default, so callers never get null for a missing key.
        return getSharedPreferences().getString(key, "");
    }

    public String getSimNumber() {
        return this.getPreferencesString(PREFERENCE_SIM_NUMBER);
    }

    public void setSimNumber(String simNumber) {
        this.setPreferencesString(PREFERENCE_SIM_NUMBER, simNumber);
    }

    public String getIMEI() {
        return this.getPreferencesString(PREFERENCE_IMEI);
    }

    public void setIMEI(String imei) {
        this.setPreferencesString(PREFERENCE_IMEI, imei);
    }

    /**
     * Without READ_PHONE_STATE this returns silently and leaves the previously stored IMEI and SIM
     * number unchanged.
     */
    public void saveTelephonyInfos() {

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        String imei = telephonyManager.getDeviceId();
        // Android's putString with a null value removes the key, so a null from the telephony
        // manager later reads back as "".
        this.setIMEI(imei);

        String simNumber = telephonyManager.getLine1Number();
        this.setSimNumber(simNumber);

        // These go straight to Log rather than through Timber, so they don't reach Crashlytics.
        Log.d("TELEPHONY_SERVICE", "IMEI: " + imei);
        Log.d("TELEPHONY_SERVICE", "SIM NUMBER: " + simNumber);
    }

    /**
     * onChargeInfoChanged is fired by both saveChargeInfo overloads; onMatriculaChanged is fired
     * by setCodMatricula.
     */
    public interface ChargeInfoChangedObserver {
        void onChargeInfoChanged();

        void onMatriculaChanged();
    }

    /**
     * Fired by saveChargeInfo after all charge observers have been notified.
     */
    public interface DischargeInfoChangedObserver {
        void onDischargeInfoChanged();
    }
}
