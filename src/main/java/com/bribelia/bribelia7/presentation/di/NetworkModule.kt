package com.bribelia.bribelia7.presentation.di

import com.bribelia.bribelia7.data.services.BribeliaService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule{

    /**
     * The singleton scope shares one BribeliaService across the whole app.
     */
    @Provides
    @Singleton
    fun provideBribeliaService(): BribeliaService = BribeliaService.create()
}
