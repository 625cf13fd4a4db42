/* Part of the stand-in for the address picker library (not served by any registry): a county. */
package cn.qqtheme.framework.entity;

public class County extends Area<Street> {
}
