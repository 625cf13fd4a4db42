/*
 * Adds no fields of its own and carries only what Result declares.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 *CheckNewVersionRet
 */
public class CheckNewVersionRet extends Result implements Serializable{
    private static final long serialVersionUID = 1L;
}
