/*
 * Integer codes 1 to 9 for account roles, from property management to teacher, each labelled by
 * its trailing comment.
 */
package com.rensavel.login.model;

public class UserType {
    public static int USER_PROPERTY = 1;  // 物业
    public static int USER_BUSINESS = 2;  //商家
    public static int USER_GOVERNMENT = 3;  //政府机构
    public static int USER_CELL_USER = 4;  //小区用户
    public static int USER_RURAL_USER = 5; //村级用户
    public static int USER_CONVENIENCE_STORE = 6;  //超市(便利店)
    public static int USER_STUDENT = 7;  //学生
    public static int USER_PARENTS = 8;   //家长
    public static int USER_TEACHER = 9;   //老师
}
