/*
 * Serializable record of one scene detail item: image address, title, id and other text fields.
 */
package com.valmetec.wuchat.bean;

import java.io.Serializable;

public class SceneDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String imgUrl;
    public String title;
    public String desr;
    public String id;
    public String docCreated;
}
