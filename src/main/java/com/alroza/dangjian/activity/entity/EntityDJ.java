/*
 * Holds one server reply or one list row as plain mutable properties. In the code shown,
 * PreviewActivity builds one from an avatar upload reply and reads is_success, message and
 * headimg. Pl_list_Activity receives one per comment page and reads success, message and list_a,
 * and each element of that list is another EntityDJ read for username, content and addtime. String
 * properties start as "" and lists as empty ArrayLists, so missing data reads as empty rather than
 * null unless a setter is handed null. The static str_ fields live outside any instance and form
 * one process-wide profile record.
 */
package com.alroza.dangjian.activity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据实体：字符串默认 ""，列表默认空 ArrayList
 */
public class EntityDJ {
    //我的界面的个人信息（修改个人信息时读取）
    public static String str_username = "";
    /**
     * These static profile strings, str_username above included, exist once for the whole process
     * no matter how many EntityDJ objects are created, so the last write is what every later
     * reader sees; they start as "" rather than null.
     */
    public static String str_realname = "";
    public static String str_sex = "";
    public static String str_age = "";
    public static String str_phone = "";
    public static String str_email = "";
    public static String str_id_num = "";
    public static String str_working = "";
    public static String str_self_info = "";

    /**
     * _id and id are independent fields, so setting one leaves the other at "" unless the parser
     * sets both.
     */
    private String _id = "";//主ID
    private String id = "";//文章ID
    private String name = "";//名称/标题
    private String alias = "";//别名/图片
    private String addtime = "";//添加时间
    private String tag = "";//标签
    private String class_id = "";//栏目ID
    /**
     * Because score may hold either meaning, a caller must know which reply produced the object
     * before interpreting it.
     */
    private String score = "";//分数/组织编号
    private String message = "";//返回信息
    /**
     * success is kept as text while is_success below is a boolean, and the two are not linked.
     * Pl_list_Activity tests getSuccess().equals("false") while PreviewActivity and PL_fb_Activity
     * test is_success(), so a parser has to fill whichever one its caller reads. A success that is
     * never set stays "", which does not equal "false".
     */
    private String success = "";//是否成功("true"/"false")
    private String error = "";//返回错误
    private String func_name = "";//返回功能
    private String apikey = "";//apikey
    private String user_group = "";//用户组
    private String username = "";//用户名
    private String realname = "";//真实姓名
    private String phone = "";//手机
    private String sex = "";//性别
    private String age = "";//年龄
    private String headimg = "";//头像
    private String working = "";//工作单位
    private String email = "";//邮箱
    private String self_info = "";//个人信息
    private String create_date = "";//创建时间
    private String favorites = "";//关注数量
    private String user_readed = "";//阅读数量
    private String user_unread = "";//未读数量
    private String belong = "";//所属
    private String profile = "";//简介
    private String content = "";//评论内容
    private String org_name = "";//组织名称
    private String org_num = "";//组织编号
    /**
     * The fields ending in 1 form a second person record beside the plain realname, phone, status,
     * user_id and reset_code fields, so one object can carry a user and the organisation's
     * responsible person together.
     */
    private String phone1 = "";//负责人手机
    private String realname1 = "";//负责人姓名
    private String reset_code1 = "";//负责人重置码
    private String status1 = "";//负责人状态
    private String user_id1 = "";//负责人ID
    private String reset_code = "";//重置码
    private String status = "";//状态
    private String user_id = "";//用户ID
    /**
     * The totals are stored as strings as received, so a count used in arithmetic needs parsing,
     * and an unset one is "" rather than 0.
     */
    private String admin_total = "";//管理员数量
    private String comments_total = "";//评论总数
    private String contents_total = "";//内容总数
    private String files_storage = "";//文件存储大小
    private String files_total = "";//文件总数
    private String member_total = "";//会员总数
    private String organize_total = "";//组织栏目数量
    private String questions_total = "";//留言总数
    private String user_total = "";//用户总数
    /**
     * Defaults to false, so an object built without setting it reads as a failure. PreviewActivity
     * fills it with optBoolean("success"), which also gives false when the key is missing.
     */
    private boolean is_success = false;
    /**
     * Starts at 0, so a reply that never sets a code stays distinct from the 401 case.
     */
    private int code = 0;//401: 未登录
    /**
     * people and organization are ints defaulting to 0, unlike the string totals above, so a
     * missing count reads as 0 here.
     */
    private int people = 0;//人数
    private int organization = 0;//组织数量
    /**
     * Each list starts empty rather than null, so callers such as Pl_list_Activity can call size()
     * or addAll on getList_a() without a null check, as long as no setter has stored null.
     * Elements are themselves EntityDJ, so one reply can hold nested rows.
     */
    private List<EntityDJ> list_a = new ArrayList<>();
    /**
     * list_b to list_d follow the same rules as list_a; which reply fills which list is decided by
     * the parser that builds the object.
     */
    private List<EntityDJ> list_b = new ArrayList<>();
    private List<EntityDJ> list_c = new ArrayList<>();
    private List<EntityDJ> list_d = new ArrayList<>();

    /**
     * The accessor is named after the leading underscore of _id, because getId belongs to the
     * separate id field.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelf_info() {
        return self_info;
    }

    public void setSelf_info(String self_info) {
        this.self_info = self_info;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getUser_readed() {
        return user_readed;
    }

    public void setUser_readed(String user_readed) {
        this.user_readed = user_readed;
    }

    public String getUser_unread() {
        return user_unread;
    }

    public void setUser_unread(String user_unread) {
        this.user_unread = user_unread;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_num() {
        return org_num;
    }

    public void setOrg_num(String org_num) {
        this.org_num = org_num;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getRealname1() {
        return realname1;
    }

    public void setRealname1(String realname1) {
        this.realname1 = realname1;
    }

    public String getReset_code1() {
        return reset_code1;
    }

    public void setReset_code1(String reset_code1) {
        this.reset_code1 = reset_code1;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getUser_id1() {
        return user_id1;
    }

    public void setUser_id1(String user_id1) {
        this.user_id1 = user_id1;
    }

    public String getReset_code() {
        return reset_code;
    }

    public void setReset_code(String reset_code) {
        this.reset_code = reset_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAdmin_total() {
        return admin_total;
    }

    public void setAdmin_total(String admin_total) {
        this.admin_total = admin_total;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getContents_total() {
        return contents_total;
    }

    public void setContents_total(String contents_total) {
        this.contents_total = contents_total;
    }

    public String getFiles_storage() {
        return files_storage;
    }

    public void setFiles_storage(String files_storage) {
        this.files_storage = files_storage;
    }

    public String getFiles_total() {
        return files_total;
    }

    public void setFiles_total(String files_total) {
        this.files_total = files_total;
    }

    public String getMember_total() {
        return member_total;
    }

    public void setMember_total(String member_total) {
        this.member_total = member_total;
    }

    public String getOrganize_total() {
        return organize_total;
    }

    public void setOrganize_total(String organize_total) {
        this.organize_total = organize_total;
    }

    public String getQuestions_total() {
        return questions_total;
    }

    public void setQuestions_total(String questions_total) {
        this.questions_total = questions_total;
    }

    public String getUser_total() {
        return user_total;
    }

    public void setUser_total(String user_total) {
        this.user_total = user_total;
    }

    /**
     * The getter keeps the field name is_success rather than a bean-style name, and that is the
     * name callers use.
     */
    public boolean is_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public int getOrganization() {
        return organization;
    }

    public void setOrganization(int organization) {
        this.organization = organization;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * entity. Pl_list_Activity avoids that by copying the elements into its own list with addAll.
     */
    public List<EntityDJ> getList_a() {
        return list_a;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default, and getList_a() then
     * returns null.
     */
    public void setList_a(List<EntityDJ> list_a) {
        this.list_a = list_a;
    }

    public List<EntityDJ> getList_b() {
        return list_b;
    }

    public void setList_b(List<EntityDJ> list_b) {
        this.list_b = list_b;
    }

    public List<EntityDJ> getList_c() {
        return list_c;
    }

    public void setList_c(List<EntityDJ> list_c) {
        this.list_c = list_c;
    }

    public List<EntityDJ> getList_d() {
        return list_d;
    }

    public void setList_d(List<EntityDJ> list_d) {
        this.list_d = list_d;
    }
}
