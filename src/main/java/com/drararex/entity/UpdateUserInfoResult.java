/*
 * Response to a user info update; it carries only Result's code and message.
 */
package com.drararex.entity;

public class UpdateUserInfoResult extends Result {
}
