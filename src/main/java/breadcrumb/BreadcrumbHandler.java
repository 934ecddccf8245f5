/*
 * Callback that receives one breadcrumb message string, never null.
 */
package breadcrumb;

import androidx.annotation.NonNull;

public interface BreadcrumbHandler {
  void onBreadcrumb(@NonNull String breadcrumbMessage);
}
