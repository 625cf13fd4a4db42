/* Part of the stand-in for the address picker library (not served by any registry): a province. */
package cn.qqtheme.framework.entity;

public class Province extends Area<City> {
}
