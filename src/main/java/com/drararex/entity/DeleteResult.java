/*
 * Delete response that carries only the code and message inherited from Result.
 */
package com.drararex.entity;

public class DeleteResult extends Result {
}
