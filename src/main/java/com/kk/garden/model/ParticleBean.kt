/*
 * Two strings filled from JSON; both are empty until set.
 */
package com.kk.garden.model

/**
 * One particle set of assets/particle.json: its thumbnail and the URL of the zip of its icon PNGs.
 */
class ParticleBean {
    var preview_img: String = ""
    var iconPaths: String = ""
}
