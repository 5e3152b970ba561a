package n6

import usecase.UseCase2

/**
 * UseCase dependency that takes a boolean flag.
 */
interface NotificationToggleUseCase : UseCase2<Boolean, Unit>
