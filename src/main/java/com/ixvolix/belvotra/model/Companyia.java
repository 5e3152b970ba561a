/*
 * Serializable holder for a company's numeric id, name and web address, with plain getters and
 * setters; the two strings start empty rather than null.
 */
package com.ixvolix.belvotra.model;

import java.io.Serializable;

public class Companyia  implements Serializable {

    private static final long serialVersionUID = 8946779618938891260L;

    private int Id;
    private String Nom = "";
    private String Web = "";


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
    }


}
