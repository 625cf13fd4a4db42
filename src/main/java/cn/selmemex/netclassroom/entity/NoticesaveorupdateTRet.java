package cn.selmemex.netclassroom.entity;

/**
 * Answer to saving a notice.
 */
public class NoticesaveorupdateTRet extends Result {

}
