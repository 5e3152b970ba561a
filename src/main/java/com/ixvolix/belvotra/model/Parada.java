/*
 * Serializable model of one stop. It holds a code, name, UTM coordinates, address, municipality,
 * state, furniture and a lines string, plus a user-set custom name and a favorite flag. Small
 * derived getters build a header title and pick a furniture icon from substrings of Mobiliari.
 * There is no custom writeObject, so default serialization writes every field, including
 * customName and favorite.
 */
package com.ixvolix.belvotra.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.ixvolix.belvotra.R;

import java.io.Serializable;

public class Parada implements Serializable {


    /**
     * A public string constant with the value "stop".
     */
    public static final String STOP_SERIAL = "stop";

    private static final long serialVersionUID = -3599157497504728237L;

    private int IdLinia;
    private int Ordre;
    private String Ruptura = "";
    private String CodAMB = "";
    private String Nom = "";
    private double UTM_X = 0;
    private double UTM_Y = 0;
    private String Adreca = "";
    private String Municipi = "";
    private String EstatParada = "";
    private String Mobiliari = "";
    /**
     * Public as well as exposed through getLinies and setLinies, so it can be changed without
     * going through the setter.
     */
    public String Linies = "";

    /**
     * No initializer, so it is null until set; getHeaderName treats null and empty the same.
     */
    private String customName;

    /**
     * Stored as an int; isAdaptada reports true for any value above zero.
     */
    private int Adaptada;


    public String getLinies() {
        return Linies;
    }

    public void setLinies(String linies) {
        Linies = linies;
    }

    public int getIdLinia() {
        return IdLinia;
    }

    public void setIdLinia(int idLinia) {
        IdLinia = idLinia;
    }

    public int getOrdre() {
        return Ordre;
    }

    public void setOrdre(int ordre) {
        Ordre = ordre;
    }

    public String getRuptura() {
        return Ruptura;
    }

    public void setRuptura(String ruptura) {
        Ruptura = ruptura;
    }

    public String getCodAMB() {
        return CodAMB;
    }

    public void setCodAMB(String codAMB) {
        CodAMB = codAMB;
    }

    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public double getUTM_X() {
        return UTM_X;
    }

    public void setUTM_X(double uTM_X) {
        UTM_X = uTM_X;
    }

    public double getUTM_Y() {
        return UTM_Y;
    }

    public void setUTM_Y(double uTM_Y) {
        UTM_Y = uTM_Y;
    }

    public String getAdreca() {
        return Adreca;
    }

    public void setAdreca(String adreca) {
        Adreca = adreca;
    }

    public String getMunicipi() {
        return Municipi;
    }

    public void setMunicipi(String municipi) {
        Municipi = municipi;
    }

    public String getEstatParada() {
        return EstatParada;
    }

    public void setEstatParada(String estatParada) {
        EstatParada = estatParada;
    }

    public String getMobiliari() {
        return Mobiliari;
    }

    public void setMobiliari(String mobiliari) {
        Mobiliari = mobiliari;
    }

    @Override
    public String toString() {
        return CodAMB + "\t" + Nom + " (" + Adreca + " - " + Municipi + ")";
    }

    /**
     * Case-sensitive substring test, so "marquesina" in lower case does not match.
     */
    public Boolean isMarquesina() {
        return Mobiliari.contains("Marquesina");
    }

    public
    @DrawableRes
    int getMobiliariIcon() {
        // PSI is tested first and so wins over Marquesina. Example: Mobiliari "Marquesina PSI"
        // gives ic_psi, and "Pal" falls back to ic_banderola. Mobiliari must be non-null.
        int icon = R.drawable.ic_banderola;
        if (Mobiliari.contains("PSI")) icon = R.drawable.ic_psi;
        else if (Mobiliari.contains("Marquesina")) icon = R.drawable.ic_marquesina;
        return icon;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getHeaderName() {
        // Uses the custom name when it is non-empty, otherwise Nom, and Adreca when Nom is "".
        // Example: CodAMB "1234", customName null, Nom "" and Adreca "Main St" give "1234 - Main
        // St".
        return getCodAMB() + " - " + ((TextUtils.isEmpty(getCustomName()) ? (getNom().equalsIgnoreCase("") ? getAdreca() : getNom()) : getCustomName()));
    }

    public String getTitle() {
        return getHeaderName();
    }

    /**
     * Defaults to false and is only changed through setFavorite.
     */
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isAdaptada() {
        return Adaptada > 0;
    }

    public void setAdaptada(int adaptada) {
        Adaptada = adaptada;
    }

}
