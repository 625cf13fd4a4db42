/* Part of the stand-in for the address picker library (not served by any registry): a street. */
package cn.qqtheme.framework.entity;

public class Street extends Area<Object> {
}
