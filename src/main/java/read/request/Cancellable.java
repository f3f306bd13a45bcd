/*
 * Single cancel hook for classes that run long work such as requests.
 */
package read.request;

/**
 * 统一限定所有存在耗时操作的实现类或接口需要实现此接口，且在外部调用，可以取消耗时操作
 */

public interface Cancellable {

  void cancel();
}
