/*
 * Contract for the auth repository, adding nothing beyond cancel from Cancellable.
 */
package read.auth;

import read.request.Cancellable;

public interface AuthApi extends Cancellable {

}
