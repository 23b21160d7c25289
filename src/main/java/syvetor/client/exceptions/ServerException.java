/*
 * Unchecked exception with a message, thrown by EventValidatorImpl when the event hub answers with
 * a status other than 200.
 */
package syvetor.client.exceptions;

public class ServerException extends RuntimeException{
    public ServerException(String message){
        super(message);
    }
}
