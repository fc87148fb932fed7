/*
 * Response wrapper that adds no fields of its own to Result.
 */
package com.drararex.entity;

public class ApplyJobCountResult extends Result {
}
