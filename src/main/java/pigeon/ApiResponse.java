/*
 * Empty reply type passed to ReplyCallback on success.
 */
package pigeon;

public class ApiResponse {}
