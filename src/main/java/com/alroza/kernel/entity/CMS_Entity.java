/*
 * Plain holder for the CMS base settings filled by Json_Server_Impl.json_cms_info: two string
 * lists and five strings. The parser sets every field, using empty values for keys missing from
 * the reply.
 */
package com.alroza.kernel.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * CMS 基础配置（/cms/base），由 Json_Server.json_cms_info 生成。
 */
public class CMS_Entity {

    /**
     * Fields start as empty lists and empty strings, so a fresh entity returns no nulls until a
     * setter is given one.
     */
    private List<String> cms_content_type = new ArrayList<>();//内容类型
    private List<String> cms_columns = new ArrayList<>();//栏目标题
    private String cms_creater = "";
    private String cms_img_source = "";
    private String cms_interface = "";
    private String cms_static = "";
    private String column_ico = "";

    /**
     * Returns the stored list itself, so a caller's changes to it change this entity.
     */
    public List<String> getCms_content_type() {
        return cms_content_type;
    }

    /**
     * Keeps the given list as is, without copying it.
     */
    public void setCms_content_type(List<String> cms_content_type) {
        this.cms_content_type = cms_content_type;
    }

    public List<String> getCms_columns() {
        return cms_columns;
    }

    public void setCms_columns(List<String> cms_columns) {
        this.cms_columns = cms_columns;
    }

    public String getCms_creater() {
        return cms_creater;
    }

    public void setCms_creater(String cms_creater) {
        this.cms_creater = cms_creater;
    }

    public String getCms_img_source() {
        return cms_img_source;
    }

    public void setCms_img_source(String cms_img_source) {
        this.cms_img_source = cms_img_source;
    }

    public String getCms_interface() {
        return cms_interface;
    }

    public void setCms_interface(String cms_interface) {
        this.cms_interface = cms_interface;
    }

    public String getCms_static() {
        return cms_static;
    }

    public void setCms_static(String cms_static) {
        this.cms_static = cms_static;
    }

    public String getColumn_ico() {
        return column_ico;
    }

    public void setColumn_ico(String column_ico) {
        this.column_ico = column_ico;
    }
}
