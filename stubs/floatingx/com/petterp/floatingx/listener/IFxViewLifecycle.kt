// Stand-in for FloatingX (io.github.petterpx:floatingx), which no registry serves here: the
// floating view's lifecycle callbacks, none of which the app overrides.
package com.petterp.floatingx.listener

interface IFxViewLifecycle
