/* Part of the stand-in for the address picker library (not served by any registry): a city. */
package cn.qqtheme.framework.entity;

public class City extends Area<County> {
}
